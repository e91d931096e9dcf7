/*
 * Checks in a single test that loading the mod registers its content and network payloads, and
 * that a running server applies its command, combat rule and backpack bridge. Constructing
 * TestHost triggers the one-time mod load. The test then reads back registry counts, entity
 * attribute suppliers and payload registrations. Finally it spawns a player and an owned servant
 * to exercise the runtime side.
 */
package com.belvalia.servant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvalia.servant.registry.ServantBlocks;
import com.belvalia.servant.registry.ServantEntityTypes;
import com.belvalia.servant.registry.ServantMenuTypes;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;
import org.junit.jupiter.api.Test;

class ServantTest {
    /**
     * Counts only registry keys whose namespace is the mod id, so vanilla entries and other mods'
     * entries do not change the expected totals.
     */
    private static long owned(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(Servant.MOD_ID)).count();
    }

    @Test
    void startRegistersContentPayloadsHandlersAndBridges() {
        TestHost host = new TestHost();
        assertEquals(13, owned(BuiltInRegistries.BLOCK));
        // Fifteen items is the two seals plus one block item for each of the thirteen blocks,
        // which is how ServantItems builds them.
        assertEquals(15, owned(BuiltInRegistries.ITEM));
        assertEquals(2, owned(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(1, owned(BuiltInRegistries.MENU));
        assertEquals(ServantBlocks.ULTIMATE_SERVANT_WORKBENCH.get(), BuiltInRegistries.BLOCK.get(Servant.id("ultimate_servant_workbench")));
        assertEquals(ServantMenuTypes.SERVANT_INVENTORY.get(), BuiltInRegistries.MENU.get(Servant.id("servant_inventory")));
        // Each of the five names, the aliases included, must map back to its own key and must have
        // a default attribute supplier.
        for (String type : List.of("servant", "prisoner", "prisonner", "assistant", "assist")) {
            var entityType = BuiltInRegistries.ENTITY_TYPE.get(Servant.id(type));
            assertEquals(Servant.id(type), BuiltInRegistries.ENTITY_TYPE.getKey(entityType));
            assertTrue(DefaultAttributes.hasSupplier(entityType), type);
        }
        assertEquals(20.0D, DefaultAttributes.getSupplier(ServantEntityTypes.ASSIST.get()).getBaseValue(Attributes.MAX_HEALTH));
        for (String payload : List.of("servant_screen", "workbench_screen", "set_servant_order", "workbench_action", "servant_action")) {
            assertNotNull(PayloadRegistrar.registration(Servant.id(payload)), payload);
        }

        var owner = host.player("Steve", false);
        var servant = host.servant(owner, "Bob");
        // The command acts on the owner's servant and replies with its name and the new order.
        host.command(owner, "servant stay");
        assertEquals("Servant 'Bob' order set to STAY.", TestHost.lastMessage(owner));
        // A 4-point mob attack from the owner's own servant leaves the owner at 20 health, so this
        // damage never lands.
        owner.hurt(servant.damageSources().mobAttack(servant), 4.0F);
        assertEquals(20.0F, owner.getHealth());
        // The Sophisticated Backpacks bridge must have registered an inventory handler under the
        // name servant_backpack.
        assertTrue(PlayerInventoryProvider.get().getPlayerInventoryHandler("servant_backpack").isPresent());
    }
}
