// Stand-in for Relics' RelicItem: a curio with fixed ability stats; subclasses add the passive behaviour.
package it.hurts.sskirillss.relics.items.relics.base;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.common.CuriosSlots;

public class RelicItem extends Item implements ICurioItem, IRelicItem {
    // Keyed "<ability>.<stat>".
    private final Map<String, Double> stats;

    public RelicItem(String slot, Map<String, Double> stats) {
        super(new Properties().stacksTo(1));
        this.stats = stats;
        if (slot != null) {
            CuriosSlots.assign(this, slot);
        }
    }

    @Override
    public double getStatValue(ItemStack stack, String ability, String stat) {
        return stats.getOrDefault(ability + "." + stat, 0.0);
    }

    public static ItemStack findEquipped(LivingEntity entity, Item item) {
        IItemHandler curios = CuriosApi.getCuriosInventory(entity).map(inventory -> (IItemHandler) inventory.getEquippedCurios()).orElse(null);
        for (int slot = 0; curios != null && slot < curios.getSlots(); slot++) {
            if (curios.getStackInSlot(slot).is(item)) {
                return curios.getStackInSlot(slot);
            }
        }
        return ItemStack.EMPTY;
    }

    /** Adds or removes the relic's own modifier, named relics:<item>_<attribute> as the servant bridge expects. */
    protected void toggleModifier(LivingEntity entity, Holder<Attribute> attribute, double amount,
                                  AttributeModifier.Operation operation, boolean active) {
        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance == null) {
            return;
        }
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("relics", BuiltInRegistries.ITEM.getKey(this).getPath()
                + "_" + BuiltInRegistries.ATTRIBUTE.getKey(attribute.value()).getPath());
        if (active) {
            instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, operation));
        } else {
            instance.removeModifier(id);
        }
    }
}
