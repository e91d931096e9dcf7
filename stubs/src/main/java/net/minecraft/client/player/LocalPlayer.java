// Stand-in for Minecraft's LocalPlayer: the client's view of one connected ServerPlayer, placed where it stands and sharing its inventory.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.level(), serverPlayer.blockPosition(), serverPlayer.getYRot(), serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
        syncFromServer();
    }

    public ServerPlayer getServerPlayer() {
        return this.serverPlayer;
    }

    // Stand-in: what the server would send each tick.
    public void syncFromServer() {
        setPos(this.serverPlayer.getX(), this.serverPlayer.getY(), this.serverPlayer.getZ());
    }

    @Override
    public Inventory getInventory() {
        return this.serverPlayer.getInventory();
    }

    @Override
    public void closeContainer() {
        this.serverPlayer.closeContainer();
        this.containerMenu = this.inventoryMenu;
    }
}
