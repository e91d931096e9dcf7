// Stand-in for Artifacts' EquipmentHelper: folds the abilities of what a living entity wears (armour and curios).
package artifacts.equipment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.function.TriFunction;

import artifacts.registry.ModDataComponents;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import top.theillusivec4.curios.api.CuriosApi;

public final class EquipmentHelper {
    public static <ABILITY, ACC> ACC reduceAbilities(DataComponentType<ABILITY> abilityType, LivingEntity entity,
                                                     boolean skipItemsOnCooldown, boolean skipDisabledItems,
                                                     ACC initialValue, TriFunction<ABILITY, ItemStack, ACC, ACC> accumulator) {
        List<ItemStack> stacks = new ArrayList<>();
        entity.getArmorAndBodyArmorSlots().forEach(stacks::add);
        CuriosApi.getCuriosInventory(entity).ifPresent(inventory -> {
            IItemHandler curios = inventory.getEquippedCurios();
            for (int slot = 0; slot < curios.getSlots(); slot++) {
                stacks.add(curios.getStackInSlot(slot));
            }
        });
        ACC result = initialValue;
        for (ItemStack stack : stacks) {
            ABILITY ability = stack.get(abilityType);
            if (ability == null
                    || skipItemsOnCooldown && entity instanceof Player player && player.getCooldowns().isOnCooldown(stack.getItem())
                    || skipDisabledItems && stack.has(ModDataComponents.DISABLED_BY_TOGGLE)) {
                continue;
            }
            result = accumulator.apply(ability, stack, result);
        }
        return result;
    }
}
