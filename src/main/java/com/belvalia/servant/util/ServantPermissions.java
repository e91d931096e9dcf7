package com.belvalia.servant.util;

import com.belvalia.servant.block.entity.ServantWorkbenchBlockEntity;
import com.belvalia.servant.entity.ServantEntity;

import net.minecraft.world.entity.player.Player;

/**
 * Only owners manage: a servant without an owner, or a workbench without one, is managed by no
 * one.
 */
public final class ServantPermissions {
    private ServantPermissions() {
    }

    public static boolean canManageServant(Player player, ServantEntity servant) {
        return player != null && servant != null && player.getUUID().equals(servant.getOwnerUuid());
    }

    public static boolean canManageWorkbench(Player player, ServantWorkbenchBlockEntity workbench) {
        return player != null && workbench != null && workbench.isOwner(player.getUUID());
    }
}
