// Stand-in for Relics' ItemRegistry: the relics the servant bridge names and their charge component.
package it.hurts.sskirillss.relics.init;

import java.util.Map;

import it.hurts.sskirillss.relics.items.relics.base.RelicItem;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

// Relics whose effects the bridge does not look up (fluid walking, charging, feeding ...) are plain here.
public final class ItemRegistry {
    public static final DataComponentType<Integer> CHARGE = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            ResourceLocation.fromNamespaceAndPath("relics", "charge"), DataComponentType.<Integer>builder().build());

    /**
     * Each stat here is one fixed number for the item, while Relics keeps stat values on each
     * stack.
     */
    public static final Item AQUA_WALKER = register("aqua_walker", new RelicItem("feet", Map.of("walking.time", 5.0)));
    public static final Item MAGMA_WALKER = register("magma_walker", "feet");
    public static final Item ROLLER_SKATES = register("roller_skates", new RelicItem("feet", Map.of()) {
        // Faster while sprinting on the ground, under the relics:<item>_<attribute> id the servant bridge expects.
        @Override
        public void curioTick(SlotContext slotContext, ItemStack stack) {
            LivingEntity entity = slotContext.entity();
            AttributeInstance speed = entity.getAttribute(Attributes.MOVEMENT_SPEED);
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("relics", "roller_skates_generic.movement_speed");
            if (entity.onGround() && entity.isSprinting()) {
                speed.addOrUpdateTransientModifier(new AttributeModifier(id, 0.3, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            } else {
                speed.removeModifier(id);
            }
        }
    });
    public static final Item ICE_BREAKER = register("ice_breaker", "feet");
    public static final Item LEAFY_RING = register("leafy_ring", "ring");
    public static final Item BASTION_RING = register("bastion_ring", "ring");
    public static final Item JELLYFISH_NECKLACE = register("jellyfish_necklace", "necklace");
    public static final Item ENDERS_HAND = register("enders_hand", "hands");

    private static Item register(String name, String slot) {
        return register(name, new RelicItem(slot, Map.of()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("relics", name), item);
    }
}
