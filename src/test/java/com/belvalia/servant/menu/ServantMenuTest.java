package com.belvalia.servant.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.belvalia.servant.TestHost;
import com.belvalia.servant.client.gui.ServantInventoryScreen;
import com.belvalia.servant.client.gui.ServantManagementScreen;
import com.belvalia.servant.compat.CuriosCompat.CurioMenuSlot;
import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.entity.ServantOrder;
import com.belvalia.servant.network.ServantActionPayload;
import com.belvalia.servant.network.ServantScreenPayload;
import com.belvalia.servant.network.SetServantOrderPayload;
import com.belvalia.servant.registry.ServantEntityTypes;
import com.belvalia.servant.registry.ServantItems;

import io.netty.buffer.Unpooled;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import com.belvalia.servant.entity.OriginType;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;
import top.theillusivec4.curios.api.CuriosApi;

import org.junit.jupiter.api.Test;

class ServantMenuTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    private final TestHost host = new TestHost();
    private final ServerPlayer steve = host.player("Steve", false);
    private final Minecraft mc = host.client(steve);

    private ServantEntity enslaved() {
        ServantEntity servant = new ServantEntity(ServantEntityTypes.SERVANT.get(), host.level);
        servant.setPos(1, 0, 0);
        host.level.addFreshEntity(servant);
        steve.setItemInHand(HAND, new ItemStack(ServantItems.SERVANT_SEAL.get()));
        steve.interactOn(servant, HAND);
        return servant;
    }

    private static void shift(ServantInventoryMenu menu, ServerPlayer player, Item item) {
        int slot = menu.slots.size() - 36;
        while (!menu.getSlot(slot).getItem().is(item)) {
            slot++;
        }
        menu.clicked(slot, 0, ClickType.QUICK_MOVE, player);
    }

    @Test
    void ownerOpensTheMenuAndShiftClicksGearInAndOut() {
        ServantEntity anna = enslaved();
        steve.interactOn(anna, HAND);
        var menu = assertInstanceOf(ServantInventoryMenu.class, steve.containerMenu);
        var screen = assertInstanceOf(ServantInventoryScreen.class, mc.screen);
        int inventory = 7 + menu.trinketSlotCount();
        assertEquals(inventory + 9 + 36, menu.slots.size());
        assertEquals(menu.slots.size(), screen.getMenu().slots.size());

        menu.clicked(ServantInventoryMenu.BINDING_SEAL_SLOT_INDEX, 0, ClickType.QUICK_MOVE, steve);
        assertTrue(anna.isBindingSuspended());
        shift(menu, steve, ServantItems.SERVANT_SEAL.get());
        assertFalse(anna.isBindingSuspended());
        for (Item item : List.of(Items.IRON_SWORD, Items.IRON_HELMET)) {
            steve.getInventory().add(new ItemStack(item));
        }
        steve.getInventory().add(new ItemStack(Items.BREAD, 5));
        shift(menu, steve, Items.IRON_SWORD);
        shift(menu, steve, Items.BREAD);
        shift(menu, steve, Items.IRON_HELMET);
        assertTrue(anna.getMainHandItem().is(Items.IRON_SWORD));
        assertEquals(1, anna.getOffhandItem().getCount());
        assertTrue(anna.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET));
        assertEquals(4, anna.inventoryContainer().getItem(0).getCount());
        assertFalse(menu.getSlot(5).mayPlace(new ItemStack(Items.IRON_HELMET)));
        assertFalse(menu.getSlot(ServantInventoryMenu.BINDING_SEAL_SLOT_INDEX).mayPlace(new ItemStack(ServantItems.SERVANT_SEAL.get())));

        menu.clicked(2, 0, ClickType.QUICK_MOVE, steve);
        assertTrue(anna.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        assertEquals(1, count(Items.IRON_HELMET));
        host.tick(1);
        assertTrue(screen.getMenu().getSlot(0).getItem().is(Items.IRON_SWORD));
    }

    @Test
    void assistantLayoutAndCurioChangesRebuildTheMenu() {
        ServantEntity anna = host.servant(steve, "Anna");
        anna.setCurrentOrder(ServantOrder.ASSISTANT);
        steve.interactOn(anna, HAND);
        var menu = (ServantInventoryMenu) steve.containerMenu;
        int inventory = 7 + menu.trinketSlotCount();
        assertEquals(inventory + 72, menu.slots.size());
        assertFalse(menu.getSlot(0).isActive());
        assertEquals(menu.getSlot(inventory + 27).y, menu.assistantHotbarY());
        steve.getInventory().add(new ItemStack(Items.IRON_SWORD));
        steve.getInventory().add(new ItemStack(Items.IRON_AXE));
        shift(menu, steve, Items.IRON_SWORD);
        shift(menu, steve, Items.IRON_AXE);
        assertTrue(anna.getOffhandItem().is(Items.IRON_SWORD));
        assertTrue(anna.inventoryContainer().getItem(9).is(Items.IRON_AXE));

        int curios = menu.trinketSlotCount();
        CuriosApi.getCuriosInventory(anna).orElseThrow().getStacksHandler("ring").orElseThrow().grow(1);
        host.tick(2);
        var rebuilt = assertInstanceOf(ServantInventoryMenu.class, steve.containerMenu);
        assertNotSame(menu, rebuilt);
        assertEquals(curios + 1, rebuilt.trinketSlotCount());
        assertSame(rebuilt.containerId, ((ServantInventoryScreen) mc.screen).getMenu().containerId);
    }

    @Test
    void sneakRightClickOpensManagementAndItsButtonsAct() {
        ServantEntity anna = host.servant(steve, "Anna");
        steve.setShiftKeyDown(true);
        steve.interactOn(anna, HAND);
        mc.tick();
        var screen = assertInstanceOf(ServantManagementScreen.class, mc.screen);
        field().setValue("Bella");
        press("gui.servant.button.rename");
        assertEquals("Bella", anna.getServantName());
        field().setValue("");
        press("gui.servant.button.rename");
        assertEquals("Servant renamed to Servant.", TestHost.lastMessage(steve));
        press("gui.servant.button.stay");
        assertEquals(ServantOrder.STAY, anna.getCurrentOrder());

        anna.inventoryContainer().setItem(3, new ItemStack(Items.BREAD, 2));
        press("gui.servant.management.button.collect_inventory");
        assertEquals(2, count(Items.BREAD));
        steve.setItemInHand(HAND, new ItemStack(Items.IRON_BOOTS));
        press("gui.servant.management.button.equip_held_item");
        assertTrue(anna.getItemBySlot(EquipmentSlot.FEET).is(Items.IRON_BOOTS));
        press("gui.servant.management.button.take");
        assertEquals("Took the equipment.", TestHost.lastMessage(steve));
        assertTrue(count(Items.IRON_BOOTS) == 1 && anna.getItemBySlot(EquipmentSlot.FEET).isEmpty());
        assertSame(screen, mc.screen);

        press("gui.servant.management.button.open_backpack");
        assertEquals(text("backpack.unavailable"), TestHost.lastMessage(steve));
        steve.setItemInHand(HAND, new ItemStack(ModItems.BACKPACK));
        press("gui.servant.management.button.equip_held_item");
        press("gui.servant.management.button.open_backpack");
        assertInstanceOf(BackpackContainer.class, steve.containerMenu);
    }

    @Test
    void handlersRefuseWhatTheOwnerMayNotDo() {
        ServerPlayer alex = host.player("Alex", false);
        ServantEntity anna = host.servant(steve, "Anna");
        alex.interactOn(anna, HAND);
        assertEquals(text("not_owner"), TestHost.lastMessage(alex));
        ServantEntity zed = host.servant(alex, "Zed");
        ServantEntity bound = enslaved();
        bound.bindingSealContainer().removeItemNoUpdate(0);
        ServantEntity helper = host.servant(steve, "Helper");
        helper.setCurrentOrder(ServantOrder.ASSISTANT);

        send(new ServantActionPayload(9999, ServantActionPayload.COLLECT_INVENTORY), "unavailable");
        send(new ServantActionPayload(zed.getId(), ServantActionPayload.RENAME, "Mine"), "not_owner");
        send(new SetServantOrderPayload(bound.getId(), ServantOrder.STAY), "suspended");
        send(new SetServantOrderPayload(anna.getId(), ServantOrder.WORKSTATION), "order.invalid");
        send(new SetServantOrderPayload(anna.getId(), ServantOrder.ASSISTANT), "assistant_requires_reinforced_seal");
        send(new SetServantOrderPayload(helper.getId(), ServantOrder.FOLLOW), "assistant_order_locked");
        send(new ServantActionPayload(anna.getId(), ServantActionPayload.TAKE_EQUIPMENT_PREFIX + "body"), "equipment.empty_slot");
        steve.setPos(10, 0, 0);
        send(new ServantActionPayload(anna.getId(), ServantActionPayload.RENAME, "Far"), "too_far");
        assertEquals(List.of("Zed", "Anna", ServantOrder.FOLLOW), List.of(zed.getServantName(), anna.getServantName(), anna.getCurrentOrder()));
    }

    @Test
    void payloadsRoundTripWithinTheirLimits() {
        var slots = List.of(new CurioMenuSlot("ring", 1, 7));
        var data = new ServantInventoryMenuData(5, 36, slots, true);
        assertEquals(data, roundTrip(ServantInventoryMenuData.CODEC, data));
        assertThrows(IllegalArgumentException.class,
                () -> new ServantInventoryMenuData(5, 9, Collections.nCopies(129, slots.get(0)), false));
        var action = new ServantActionPayload(5, "rename", "x".repeat(32));
        assertEquals(action, roundTrip(ServantActionPayload.CODEC, action));
        assertThrows(RuntimeException.class, () -> roundTrip(ServantActionPayload.CODEC, new ServantActionPayload(5, "rename", "x".repeat(33))));
        for (ServantOrder order : ServantOrder.values()) {
            var payload = new SetServantOrderPayload(5, order);
            assertEquals(payload, roundTrip(SetServantOrderPayload.CODEC, payload));
        }
        var entries = List.of(new ServantScreenPayload.EquipmentEntry(EquipmentSlot.FEET, new ItemStack(Items.IRON_BOOTS)));
        var inventory = Collections.nCopies(64, new ServantScreenPayload.InventoryEntry(0, new ItemStack(Items.BREAD, 3)));
        var screen = new ServantScreenPayload(5, "Anna", OriginType.PLAYER, ServantOrder.GUARD, true, "Steve", 12.5F, 20F,
                new BlockPos(1, 2, 3), false, new BlockPos(4, 5, 6), 1, 9, inventory, entries);
        var read = roundTrip(ServantScreenPayload.CODEC, screen);
        assertEquals(List.of("Anna", ServantOrder.GUARD, BlockPos.ZERO, 64, 3, EquipmentSlot.FEET),
                List.of(read.servantName(), read.currentOrder(), read.assignedWorkbenchPos(), read.inventory().size(),
                        read.inventory().get(63).stack().getCount(), read.equipment().get(0).slot()));
        var tooMany = new ServantScreenPayload(5, "Anna", OriginType.PLAYER, ServantOrder.GUARD, true, "Steve", 1F, 20F,
                BlockPos.ZERO, false, null, 1, 9, Collections.nCopies(65, inventory.get(0)), entries);
        assertThrows(IllegalArgumentException.class, () -> roundTrip(ServantScreenPayload.CODEC, tooMany));
    }

    private <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), host.level.registryAccess());
        codec.encode(buffer, value);
        return codec.decode(buffer);
    }

    private void send(CustomPacketPayload payload, String key) {
        PacketDistributor.sendToServer(payload);
        host.tick(1);
        mc.tick();
        assertEquals(text(key), TestHost.lastMessage(steve));
    }

    private int count(Item item) {
        return steve.getInventory().items.stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private EditBox field() {
        return (EditBox) mc.screen.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
    }

    private void press(String key) {
        mc.screen.children().stream()
                .filter(widget -> widget instanceof Button button && button.getMessage().getString().equals(Component.translatable(key).getString()))
                .map(Button.class::cast).findFirst().orElseThrow().onPress();
        host.tick(1);
        mc.tick();
    }

    private static String text(String key) {
        return Component.translatable("message.servant." + key).getString();
    }
}
