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
import top.theillusivec4.curios.common.CuriosSlots;

public final class CuriosApi {
    public static final String MODID = "curios";

    private CuriosApi() {
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        return livingEntity == null ? Optional.empty() : CurioInventory.get(livingEntity);
    }

    public static Optional<ISlotType> getSlot(String id, Level level) {
        return Optional.ofNullable(CuriosSlots.TYPES.get(id));
    }

    public static ResourceLocation getSlotId(SlotContext slotContext) {
        return ResourceLocation.fromNamespaceAndPath(MODID, slotContext.identifier() + "/" + slotContext.index());
    }

    public static Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(SlotContext slotContext, ResourceLocation id, ItemStack stack) {
        return getCurio(stack).map(curio -> curio.getAttributeModifiers(slotContext, id))
                .orElseGet(LinkedHashMultimap::create);
    }

    /** Items implementing ICurioItem are curios, as Curios wraps them itself. */
    public static Optional<ICurio> getCurio(ItemStack stack) {
        if (!(stack.getItem() instanceof ICurioItem item)) {
            return Optional.empty();
        }
        return Optional.of(new ICurio() {
            @Override
            public void curioTick(SlotContext slotContext) {
                item.curioTick(slotContext, stack);
            }

            @Override
            public boolean canEquip(SlotContext slotContext) {
                return item.canEquip(slotContext, stack);
            }

            @Override
            public Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(SlotContext slotContext, ResourceLocation id) {
                return item.getAttributeModifiers(slotContext, id, stack);
            }
        });
    }
}
