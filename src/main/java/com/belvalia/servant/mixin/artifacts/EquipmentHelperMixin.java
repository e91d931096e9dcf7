/*
 * Replaces the Artifacts ability-reduction helper for servant entities. At the head of
 * reduceAbilities, a servant's call is forwarded with every argument to the compatibility layer,
 * and that result becomes the method's return value. Any other living entity falls through to the
 * library's own code.
 */
package com.belvalia.servant.mixin.artifacts;

import com.belvalia.servant.compat.ArtifactsCompat;
import com.belvalia.servant.entity.ServantEntity;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.function.TriFunction;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 让 Artifacts 对仆从的能力汇总交由兼容层处理。
 */
@Mixin(targets = "artifacts.equipment.EquipmentHelper", remap = false)
public abstract class EquipmentHelperMixin {

    @Inject(
            method = "reduceAbilities",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static <ABILITY, ACC> void servant$reduceAbilities(
            DataComponentType<ABILITY> abilityType,
            LivingEntity entity,
            boolean skipItemsOnCooldown,
            boolean skipDisabledItems,
            ACC initialValue,
            TriFunction<ABILITY, ItemStack, ACC, ACC> accumulator,
            CallbackInfoReturnable<ACC> callbackInfo
    ) {
        if (entity instanceof ServantEntity servant) { // 仅接管仆从，其他实体保留官方行为
            // Setting the return value on this cancellable injection ends the original method. The
            // initial value and the accumulator, which takes an ability, its item stack and the
            // running value, are passed through unchanged so the caller's folding rule still
            // applies.
            callbackInfo.setReturnValue(
                    ArtifactsCompat.reduceAbilities(
                            abilityType,
                            servant,
                            skipItemsOnCooldown,
                            skipDisabledItems,
                            initialValue,
                            accumulator
                    )
            );
        }
    }
}
