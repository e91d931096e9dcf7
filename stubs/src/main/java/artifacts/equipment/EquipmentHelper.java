// Stand-in for Artifacts' EquipmentHelper: walks the artifacts a living entity wears (armour and curios).
package artifacts.equipment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.function.TriFunction;

import artifacts.registry.ModDataComponents;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public final class EquipmentHelper {
    private EquipmentHelper() {
    }

    public static <ABILITY, ACC> ACC reduceAbilities(DataComponentType<ABILITY> abilityType, LivingEntity entity,
                                                     boolean skipItemsOnCooldown, boolean skipDisabledItems,
                                                     ACC initialValue, TriFunction<ABILITY, ItemStack, ACC, ACC> accumulator) {
        ACC result = initialValue;
        for (ItemStack stack : equipment(entity)) {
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

    public static List<ItemStack> equipment(LivingEntity entity) {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack stack : entity.getArmorAndBodyArmorSlots()) {
            if (!stack.isEmpty()) {
                stacks.add(stack);
            }
        }
        CuriosApi.getCuriosInventory(entity).ifPresent(inventory -> {
            for (ICurioStacksHandler handler : inventory.getCurios().values()) {
                for (int slot = 0; slot < handler.getStacks().getSlots(); slot++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(slot);
                    if (!stack.isEmpty()) {
                        stacks.add(stack);
                    }
                }
            }
        });
        return stacks;
    }
}
