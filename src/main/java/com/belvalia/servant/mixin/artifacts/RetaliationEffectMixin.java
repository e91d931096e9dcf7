/*
 * Injects into the Artifacts retaliation effect's hurt handler just after it applies its effect.
 * It hands the wearer, the artifact item and the effect instance to the compatibility layer so a
 * cooldown can start.
 */
package com.belvalia.servant.mixin.artifacts;

import com.belvalia.servant.compat.ArtifactsCompat;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 反击效果生效后交由兼容层开始冷却。
 */
@Mixin(targets = "artifacts.component.ability.retaliation.RetaliationEffect", remap = false)
public abstract class RetaliationEffectMixin {

    /**
     * Shift AFTER places the call right after each applyEffect call inside onLivingHurt, so it
     * runs only on paths where the effect was applied.
     */
    @Inject(
            method = "onLivingHurt",
            at = @At(
                    value = "INVOKE",
                    target = "Lartifacts/component/ability/retaliation/RetaliationEffect;applyEffect(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/entity/LivingEntity;)V",
                    shift = At.Shift.AFTER,
                    remap = false
            ),
            remap = false
    )
    private void servant$startCooldown(
            LivingEntity entity,
            ItemStack artifactItem,
            DamageSource damageSource,
            CallbackInfo callbackInfo
    ) {
        // Passes this, the mixed-in effect instance, so the compatibility layer knows which effect
        // fired.
        ArtifactsCompat.startRetaliationCooldown(
                entity,
                artifactItem,
                this
        );
    }
}
