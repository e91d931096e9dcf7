/*
 * Adds a call at the head of the Artifacts post-damage cooldown handler so the compatibility layer
 * sees every damaged living entity and its damage source.
 */
package com.belvalia.servant.mixin.artifacts;

import com.belvalia.servant.compat.ArtifactsCompat;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 实体受伤时交由兼容层处理工艺品承伤冷却。
 */
@Mixin(targets = "artifacts.component.ability.PostDamageCooldown", remap = false)
public abstract class PostDamageCooldownMixin {

    @Inject(
            method = "onLivingDamaged",
            at = @At("HEAD"),
            remap = false
    )
    private static void servant$applyCooldown(
            LivingEntity entity,
            DamageSource source,
            CallbackInfo callbackInfo
    ) {
        // Not cancellable, so the library's handler still runs afterwards; this call comes first
        // for every entity, servant or not.
        ArtifactsCompat.applyPostDamageCooldown(entity, source);
    }
}
