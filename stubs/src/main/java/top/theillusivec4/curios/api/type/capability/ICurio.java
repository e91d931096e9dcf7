// Stand-in for Curios' ICurio: the curio behaviour of one stack.
package top.theillusivec4.curios.api.type.capability;

import com.google.common.collect.Multimap;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurio {
    void curioTick(SlotContext slotContext);

    boolean canEquip(SlotContext slotContext);

    Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(SlotContext slotContext, ResourceLocation id);
}
