// Stand-in for Artifacts' ArtifactHooks: the game hooks the servant bridge calls by name.
package artifacts.event;

import artifacts.equipment.EquipmentHelper;
import artifacts.registry.ModDataComponents;
import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.FluidState;

public final class ArtifactHooks {
    // Food is eaten faster by the product of the worn use duration multipliers.
    public static int modifyUseDuration(int originalDuration, ItemStack stack, LivingEntity entity) {
        if (!stack.has(DataComponents.FOOD)) {
            return originalDuration;
        }
        float multiplier = EquipmentHelper.reduceAbilities(ModDataComponents.USE_DURATION_MULTIPLIER, entity, true, true,
                1.0F, (factor, item, total) -> factor.value() * total);
        return Math.max(1, Math.round(originalDuration * multiplier));
    }

    // True when the entity stands on the fluid instead of sinking into it.
    public static boolean onFluidCollision(LivingEntity entity, FluidState fluidState) {
        return fluidState.is(FluidTags.WATER) && !entity.isShiftKeyDown()
                && EquipmentHelper.reduceAbilities(ModDataComponents.SPRINT_ON_WATER, entity, true, true,
                        false, (toggle, item, any) -> any || toggle.enabled());
    }

    // Growing plants around the eater is plain in the stand-in: nothing grows.
    public static void applyBoneMealAfterEating(LivingEntity entity, FoodProperties properties) {
    }
}
