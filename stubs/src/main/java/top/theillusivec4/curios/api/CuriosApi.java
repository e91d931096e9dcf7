// Stand-in for Curios' CuriosApi: entity inventories, slot types and curio lookups.
package top.theillusivec4.curios.api;

import java.util.Optional;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.CurioInventory;

public final class CuriosApi {
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        return CurioInventory.get(livingEntity);
    }

    public static Optional<ISlotType> getSlot(String id, Level level) {
        // The level argument is ignored in this stub, while Curios uses the level to pick that
        // side's slot types.
        return Optional.ofNullable(CurioInventory.TYPES.get(id));
    }

    public static ResourceLocation getSlotId(SlotContext slotContext) {
        return ResourceLocation.fromNamespaceAndPath("curios", slotContext.identifier() + "/" + slotContext.index());
    }

    // No stand-in curio carries slot attribute modifiers.
    public static Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(SlotContext slotContext, ResourceLocation id, ItemStack stack) {
        return LinkedHashMultimap.create();
    }

    // Items implementing ICurioItem are curios, as Curios wraps them itself.
    public static Optional<ICurio> getCurio(ItemStack stack) {
        return stack.getItem() instanceof ICurioItem item ? Optional.of(context -> item.curioTick(context, stack)) : Optional.empty();
    }
}
