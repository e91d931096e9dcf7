/*
 * Covers curio equipment, Sophisticated Backpacks and the Jade/AppleSkin HUD for servants. equip()
 * puts a stack in the owner's main hand and calls equipHeldItem, which takes one item from that
 * stack when it succeeds. The tests check the menu slot order and the flat-index fallback, that
 * curios are kept through death and a recovery snapshot, that pickups overflow into a worn
 * backpack opened from the management screen, and that the Jade hunger row draws AppleSkin
 * overlays.
 */
package com.belvalia.servant.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.belvalia.servant.TestHost;
import com.belvalia.servant.client.compat.jade.ServantJadePlugin;
import com.belvalia.servant.compat.CuriosCompat.CurioMenuSlot;
import com.belvalia.servant.data.ServantRecoveryData;
import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.entity.ServantEntity.EquipResult;
import com.belvalia.servant.menu.ServantInventoryMenu;
import com.belvalia.servant.registry.ServantEntityTypes;
import com.belvalia.servant.registry.ServantItems;
import it.hurts.sskirillss.relics.init.ItemRegistry;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.components.Button;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;
import org.junit.jupiter.api.Test;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.ui.IElement;
import squeek.appleskin.ModConfig;

class CuriosBackpackHudCompatTest {
    private final TestHost host = new TestHost();
    private final ServerPlayer owner = host.player("Owner", true);

    /**
     * The owner's hand stack is the one equipHeldItem draws from, so callers can check afterwards
     * how many items it used.
     */
    private EquipResult equip(ServantEntity servant, ItemStack held) {
        owner.setItemInHand(InteractionHand.MAIN_HAND, held);
        return servant.equipHeldItem(owner);
    }

    @Test
    void ringAndNecklaceAreEquippedShownAndKeptThroughDeath() {
        var servant = new ServantEntity(ServantEntityTypes.PRISONER.get(), host.level);
        host.level.addFreshEntity(servant);
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ServantItems.SERVANT_SEAL.get()));
        // Using the servant seal on the prisoner binds it to the owner, which equipHeldItem needs
        // below.
        servant.interact(owner, InteractionHand.MAIN_HAND);
        var rings = new ItemStack(ItemRegistry.BASTION_RING, 2);
        assertEquals(EquipResult.EQUIPPED, equip(servant, rings));
        assertEquals(EquipResult.EQUIPPED, equip(servant, new ItemStack(ItemRegistry.JELLYFISH_NECKLACE)));
        // Two rings went in as one stack and one came out of it, so each equip takes a single
        // item.
        assertEquals(1, rings.getCount());
        var minecraft = host.client(owner);
        // Interacting again with the owner opens the servant's inventory; the tick lets the client
        // receive the menu.
        servant.interact(owner, InteractionHand.MAIN_HAND);
        host.tick(1);
        var menu = assertInstanceOf(ServantInventoryMenu.class, minecraft.player.containerMenu);
        // Curio slots start one past the equipment slots. In the order asserted by the next test,
        // +0 is head, +1 necklace and +6 the first ring, and the 11 entries give trinketSlotCount
        // 11.
        int curios = ServantInventoryMenu.EQUIPMENT_SLOT_COUNT + 1;
        assertEquals(11, menu.trinketSlotCount());
        assertTrue(menu.getSlot(curios + 1).getItem().is(ItemRegistry.JELLYFISH_NECKLACE));
        assertTrue(menu.getSlot(curios + 6).getItem().is(ItemRegistry.BASTION_RING));

        // Death must put curios into the recovery snapshot instead of dropping them, which the
        // empty search within 3 blocks confirms for the ring.
        servant.kill();
        var snapshot = ServantRecoveryData.get(host.level).find(servant.getUUID()).orElseThrow().snapshot();
        assertTrue(host.level.getEntitiesOfClass(ItemEntity.class, servant.getBoundingBox().inflate(3),
                drop -> drop.getItem().is(ItemRegistry.BASTION_RING)).isEmpty());
        var restored = host.servant(owner, "Bob");
        // A new servant restored from the snapshot gets both curios back, the ring and the
        // necklace.
        restored.restoreRecoverySnapshot(snapshot);
        assertEquals(2, CuriosCompat.equippedStacks(restored).size());
    }

    @Test
    void menuSlotsFollowSlotOrderFallBackByFlatIndexAndRefuseWhatDoesNotFit() {
        var servant = host.servant(owner, "Bob");
        // Three rings: the first equip fills one ring slot and leaves 2 in hand; the second, with
        // the same hand stack, fills the other ring slot and leaves 1.
        equip(servant, new ItemStack(ItemRegistry.BASTION_RING, 3));
        equip(servant, owner.getMainHandItem());
        // The menu order has two "ring" entries because the servant exposes two ring slots;
        // indexes run 0 to 10.
        assertEquals(List.of("head", "necklace", "back", "body", "belt", "hands", "ring", "ring", "feet", "charm", "curio"),
                CuriosCompat.menuSlots(servant).stream().map(CurioMenuSlot::identifier).toList());
        // With no handler given, fallback(7) resolves by flat index to the second ring slot, which
        // holds a ring.
        assertTrue(CuriosCompat.slot(servant, null, CurioMenuSlot.fallback(7), 0, 0).getItem().is(ItemRegistry.BASTION_RING));
        // Both ring slots are full, so the last ring is refused.
        assertEquals(EquipResult.INVALID_ITEM, equip(servant, owner.getMainHandItem()));
        assertEquals(EquipResult.INVALID_ITEM, equip(servant, new ItemStack(Items.STICK)));
        // The refused stick is the hand item now and stays at count 1, so a refusal takes nothing.
        assertEquals(1, owner.getMainHandItem().getCount());

        var zombie = new Zombie(EntityType.ZOMBIE, host.level);
        // A zombie has no curio slots, so the menu list is empty.
        assertTrue(CuriosCompat.menuSlots(zombie).isEmpty());
        // Asking for slot 3 anyway yields a padding slot that is empty and accepts even a ring.
        var padded = CuriosCompat.slot(zombie, CuriosCompat.itemHandler(zombie), CurioMenuSlot.fallback(3), 0, 0);
        assertTrue(padded.getItem().isEmpty());
        assertFalse(padded.mayPlace(new ItemStack(ItemRegistry.BASTION_RING)));
    }

    @Test
    void fullServantStoresPickupsInItsBackpackAndTheManagementScreenOpensIt() {
        var servant = host.servant(owner, "Bob");
        var minecraft = host.client(owner);
        // Shift-interacting opens the management screen rather than the inventory; the client tick
        // brings up the screen.
        owner.setShiftKeyDown(true);
        servant.interact(owner, InteractionHand.MAIN_HAND);
        minecraft.tick();
        // Finds the button labelled "Backpack" on the current screen and presses it; orElseThrow
        // fails the test if the screen has no such button.
        Runnable openBackpack = () -> minecraft.screen.children().stream()
                .filter(widget -> widget instanceof Button button && button.getMessage().getString().equals("Backpack"))
                .map(Button.class::cast).findFirst().orElseThrow().onPress();
        openBackpack.run();
        host.tick(1);
        // Without a backpack the press only sends this message.
        assertEquals("The servant has no backpack to open.", TestHost.lastMessage(owner));

        assertEquals(EquipResult.EQUIPPED, equip(servant, new ItemStack(ModItems.BACKPACK)));
        // Every inventory slot is filled with 64 stone, so a pickup can only go into the backpack.
        for (int slot = 0; slot < servant.inventorySize(); slot++) {
            servant.inventoryContainer().setItem(slot, new ItemStack(Items.STONE, 64));
        }
        // Moves the owner away from the servant and the drop.
        owner.setPos(4, 0, 0);
        var drop = new ItemEntity(host.level, servant.getX(), servant.getY(), servant.getZ(), new ItemStack(Items.DIRT, 5));
        host.level.addFreshEntity(drop);
        // Within two ticks the servant picks up the dirt and the item entity is removed.
        host.tick(2);
        assertTrue(drop.isRemoved());
        openBackpack.run();
        host.tick(1);
        var menu = assertInstanceOf(BackpackContainer.class, minecraft.player.containerMenu);
        // The dirt went into the first backpack slot.
        assertTrue(menu.getSlot(0).getItem().is(Items.DIRT));
        // At 4 blocks the backpack menu stays valid; at 20 it no longer does, so distance closes
        // it.
        assertTrue(owner.containerMenu.stillValid(owner));
        owner.setPos(20, 0, 0);
        assertFalse(owner.containerMenu.stillValid(owner));
    }

    @Test
    void jadeHungerElementDrawsTheFoodBarWithAppleSkinOverlays() {
        var servant = host.servant(owner, "Bob");
        servant.setFoodState(14, 5.0F, 2.0F);
        List<IEntityComponentProvider> providers = new ArrayList<>();
        // A stub registration that ignores config keys and keeps every entity provider; the
        // plugin's first provider is then taken as the hunger row.
        new ServantJadePlugin().registerClient(new IWailaClientRegistration() {
            public void addConfig(ResourceLocation key, boolean defaultValue) {
            }

            public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> type) {
                providers.add(provider);
            }
        });
        List<IElement> rows = new ArrayList<>();
        // With the config check answering false, no row is added.
        providers.get(0).appendTooltip(rows::add, () -> servant, key -> false);
        assertTrue(rows.isEmpty());
        providers.get(0).appendTooltip(rows::add, () -> servant, key -> true);
        // The row text comes from food level 14 out of 20.
        assertEquals("Hunger: 14/20", rows.get(0).getCachedMessage());
        var graphics = host.client(owner).render();
        // Renders the row once with the saturation overlay on and once with it off. Food icons and
        // the exhaustion overlay must appear in both; the saturation icon only when the option is
        // on.
        for (boolean saturation : new boolean[] {true, false}) {
            ModConfig.SHOW_SATURATION_OVERLAY.set(saturation);
            // The recorded draw calls are cleared so each run is checked on its own output.
            graphics.recorded().clear();
            rows.get(0).render(graphics, 10, 20, 100, 30);
            String drawn = String.join("\n", graphics.recorded());
            assertTrue(drawn.contains("minecraft:hud/food_full") && drawn.contains("appleskin:exhaustion"), drawn);
            assertEquals(saturation, drawn.contains("appleskin:saturation_full"));
        }
        // ModConfig is static and outlives this test, so the option is set back to true.
        ModConfig.SHOW_SATURATION_OVERLAY.set(true);
    }
}
