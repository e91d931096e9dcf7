// Stand-in for Artifacts' ArtifactHooks: the game hooks the servant bridge calls by name.
package artifacts.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import artifacts.registry.ModDataComponents;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.FluidState;
import top.theillusivec4.curios.api.CuriosApi;

public final class ArtifactHooks {
    // Food is eaten faster by the product of the worn use duration multipliers.
    public static int modifyUseDuration(int originalDuration, ItemStack stack, LivingEntity entity) {
        if (!stack.has(DataComponents.FOOD)) {
            return originalDuration;
        }
        float multiplier = reduce(ModDataComponents.USE_DURATION_MULTIPLIER, entity, 1.0F, (factor, total) -> factor.value() * total);
        return Math.max(1, Math.round(originalDuration * multiplier));
    }

    // True when the entity stands on the fluid instead of sinking into it.
    public static boolean onFluidCollision(LivingEntity entity, FluidState fluidState) {
        return fluidState.is(FluidTags.WATER) && !entity.isShiftKeyDown()
                && reduce(ModDataComponents.SPRINT_ON_WATER, entity, false, (toggle, any) -> any || toggle.enabled());
    }

    // Growing plants around the eater is plain in the stand-in: nothing grows.
    public static void applyBoneMealAfterEating(LivingEntity entity, FoodProperties properties) {
    }

    // Stands in for EquipmentHelper.reduceAbilities: folds the abilities of worn armour and curios not toggled off.
    private static <T, A> A reduce(DataComponentType<T> type, LivingEntity entity, A result, BiFunction<T, A, A> step) {
        List<ItemStack> stacks = new ArrayList<>();
        entity.getArmorAndBodyArmorSlots().forEach(stacks::add);
        CuriosApi.getCuriosInventory(entity).ifPresent(inventory -> {
            for (int slot = 0; slot < inventory.getSlots(); slot++) {
                stacks.add(inventory.getEquippedCurios().getStackInSlot(slot));
            }
        });
        for (ItemStack stack : stacks) {
            if (stack.has(type) && !stack.has(ModDataComponents.DISABLED_BY_TOGGLE)) {
                result = step.apply(stack.get(type), result);
            }
        }
        return result;
    }
}
