/*
 * Hooks two static methods of the Artifacts death-protection teleport. For servants, the totem
 * lookup is answered by the compatibility layer instead of the library. After any teleport
 * finishes, the compatibility layer is notified whatever kind of living entity it was.
 */
package com.belvalia.servant.mixin.artifacts;

import com.belvalia.servant.compat.ArtifactsCompat;
import com.belvalia.servant.entity.ServantEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** 让 Artifacts 通过兼容层查找仆从的死亡保护物品 */
@Mixin(targets = "artifacts.component.ability.DeathProtectionTeleport", remap = false)
public abstract class DeathProtectionTeleportMixin {

    @Inject(
            method = "findTotem",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void servant$findTotem(
            LivingEntity entity,
            CallbackInfoReturnable<ItemStack> callbackInfo
    ) {
        // Setting a return value on this cancellable HEAD injection ends the original method, so
        // the library's own search is skipped and whatever the compatibility layer returns becomes
        // the result.
        if (entity instanceof ServantEntity servant) { // 仅覆盖仆从返回值，保留非仆从的官方行为
            callbackInfo.setReturnValue(
                    ArtifactsCompat.findDeathProtectionItem(servant)
            );
        }
    }

    @Inject(
            method = "teleport",
            at = @At("TAIL"),
            remap = false
    )
    private static void servant$startCooldown(
            LivingEntity entity,
            ServerLevel level,
            CallbackInfo callbackInfo
    ) {
        // Runs at TAIL, so it is reached only when teleport returns normally, and this hook itself
        // does no servant check before passing the entity on.
        ArtifactsCompat.onDeathProtectionTriggered(entity); // 传送完成后通知兼容层
    }
}
