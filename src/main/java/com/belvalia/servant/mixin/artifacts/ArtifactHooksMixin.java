/*
 * Intercepts the start of the Artifacts item-tick hook so servant entities run their artifact
 * abilities through the compatibility layer instead of the library's own tick logic.
 */
package com.belvalia.servant.mixin.artifacts;

import com.belvalia.servant.compat.ArtifactsCompat;
import com.belvalia.servant.entity.ServantEntity;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 让仆从的 Artifacts 物品 tick 交由兼容层处理。
 */
@Mixin(targets = "artifacts.event.ArtifactHooks", remap = false)
public abstract class ArtifactHooksMixin {

    @Inject(
            method = "onItemTick",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void servant$tickAbilities(
            LivingEntity entity,
            CallbackInfo callbackInfo
    ) {
        if (entity instanceof ServantEntity servant
                && ArtifactsCompat.tickAbilities(servant)) { // 仅接管仆从实体，其他实体交回官方逻辑
            // Cancelling skips the original method body for this servant; when tickAbilities
            // returns false the library's own tick still runs.
            callbackInfo.cancel();
        }
    }
}
