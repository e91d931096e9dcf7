// Stand-in for Relics' ItemRegistry: the relics the servant bridge names, their charge and experience components.
package it.hurts.sskirillss.relics.init;

import java.util.Map;

import it.hurts.sskirillss.relics.api.events.common.FluidCollisionEvent;
import it.hurts.sskirillss.relics.items.relics.base.RelicItem;
import it.hurts.sskirillss.relics.items.relics.belt.LeatherBeltItem;
import it.hurts.sskirillss.relics.items.relics.feet.AmphibianBootItem;
import it.hurts.sskirillss.relics.items.relics.hands.RageGloveItem;
import it.hurts.sskirillss.relics.items.relics.necklace.ReflectionNecklaceItem;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import top.theillusivec4.curios.api.SlotContext;

public final class ItemRegistry {
    public static final DataComponentType<Integer> CHARGE = component("charge");
    public static final DataComponentType<Integer> EXPERIENCE = component("experience");

    // Charges one point a second while walking on water and drains one a second on land; it
    // carries its wearer while the charge stays within the walking time.
    public static final Item AQUA_WALKER = register("aqua_walker", new RelicItem("feet", Map.of("walking.time", 5.0)) {
        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            if (entity.tickCount % 20 != 0) {
                return;
            }
            int charge = stack.getOrDefault(CHARGE, 0);
            if (!entity.isInWater() && level.getFluidState(entity.blockPosition().below()).is(FluidTags.WATER)) {
                stack.set(CHARGE, charge + 1);
            } else if (entity.onGround() && charge > 0) {
                stack.set(CHARGE, charge - 1);
            }
        }
    });
    public static final Item MAGMA_WALKER = register("magma_walker", new RelicItem("feet", Map.of()));
    public static final Item DROWNED_BELT = register("drowned_belt", new RelicItem("belt", Map.of()) {
        @Override
        public void curioTick(SlotContext slotContext, ItemStack stack) {
            toggleModifier(slotContext.entity(), Attributes.GRAVITY, 0.5,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, slotContext.entity().isInWater());
        }
    });
    public static final Item AMPHIBIAN_BOOT = register("amphibian_boot", new AmphibianBootItem());
    public static final Item ICE_SKATES = register("ice_skates", new RelicItem("feet", Map.of()));
    public static final Item ROLLER_SKATES = register("roller_skates", new RelicItem("feet", Map.of()) {
        @Override
        public void curioTick(SlotContext slotContext, ItemStack stack) {
            LivingEntity entity = slotContext.entity();
            toggleModifier(entity, Attributes.MOVEMENT_SPEED, 0.3,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE, entity.onGround() && entity.isSprinting());
        }
    });
    public static final Item ICE_BREAKER = register("ice_breaker", new RelicItem("feet", Map.of()));
    public static final Item RAGE_GLOVE = register("rage_glove", new RageGloveItem());
    public static final Item SPORE_SACK = register("spore_sack", new RelicItem("belt", Map.of()));
    public static final Item REFLECTION_NECKLACE = register("reflection_necklace", new ReflectionNecklaceItem());
    public static final Item LEAFY_RING = register("leafy_ring", new RelicItem("ring", Map.of()));
    public static final Item BASTION_RING = register("bastion_ring", new RelicItem("ring", Map.of()));
    public static final Item JELLYFISH_NECKLACE = register("jellyfish_necklace", new RelicItem("necklace", Map.of()));
    public static final Item ENDERS_HAND = register("enders_hand", new RelicItem("hands", Map.of()));
    // Carried, not worn: feeds a hungry holder one point a second.
    public static final Item INFINITY_HAM = register("infinity_ham", new RelicItem(null, Map.of()) {
        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            if (entity.tickCount % 20 == 0 && entity instanceof Player player && player.getFoodData().needsFood()) {
                player.getFoodData().eat(1, 0.5F);
            }
        }
    });
    public static final Item LEATHER_BELT = register("leather_belt", new LeatherBeltItem());

    // Registered with the items, as they are what the listener looks for.
    static {
        NeoForge.EVENT_BUS.addListener(FluidCollisionEvent.class, ItemRegistry::onFluidCollision);
    }

    private ItemRegistry() {
    }

    /** Cancelling means the entity stands on the fluid: water with a charged aqua walker, lava with a magma walker. */
    public static void onFluidCollision(FluidCollisionEvent event) {
        LivingEntity entity = event.getEntity();
        if (event.getFluid().is(FluidTags.WATER)) {
            ItemStack walker = RelicItem.findEquipped(entity, AQUA_WALKER);
            if (walker.getItem() instanceof RelicItem relic
                    && walker.getOrDefault(CHARGE, 0) <= relic.getStatValue(walker, "walking", "time")) {
                event.setCanceled(true);
            }
        } else if (event.getFluid().is(FluidTags.LAVA) && !RelicItem.findEquipped(entity, MAGMA_WALKER).isEmpty()) {
            event.setCanceled(true);
        }
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("relics", name), item);
    }

    private static DataComponentType<Integer> component(String name) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.fromNamespaceAndPath("relics", name),
                DataComponentType.<Integer>builder().build());
    }
}
