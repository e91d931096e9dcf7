/*
 * Tests for the servant menus, screens, packets and renderers, run through a TestHost that runs a
 * server level and a client together. Each test makes a player act on a servant by interacting
 * with it, clicking menu slots, pressing screen widgets by their label or sending payloads. It
 * then checks the servant's state, the player's chat and the strings the client's renderer
 * recorded. Server handling and the client's view line up only after host.tick and mc.tick, which
 * is why the helpers tick after each action. The host, Steve and the client are instance fields,
 * so each test method starts from a fresh world.
 */
package com.belvalia.servant.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.belvalia.servant.TestHost;
import com.belvalia.servant.block.WorkbenchTask;
import com.belvalia.servant.block.entity.MiningDepositBlockEntity;
import com.belvalia.servant.block.entity.ServantWorkbenchBlockEntity;
import com.belvalia.servant.client.gui.*;
import com.belvalia.servant.client.render.*;
import com.belvalia.servant.compat.CuriosCompat.CurioMenuSlot;
import com.belvalia.servant.entity.*;
import com.belvalia.servant.network.*;
import com.belvalia.servant.registry.*;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import top.theillusivec4.curios.api.CuriosApi;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ServantMenuTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    private final TestHost host = new TestHost();
    private final ServerPlayer steve = host.player("Steve", false);
    /**
     * The client is built for steve, so screens opened by steve's interactions show up in
     * mc.screen.
     */
    private final Minecraft mc = host.client(steve);

    @Test
    void ownerOpensTheMenuAndShiftClicksGearInAndOut() {
        ServantEntity anna = enslaved();
        steve.interactOn(anna, HAND);
        var menu = assertInstanceOf(ServantInventoryMenu.class, steve.containerMenu);
        var screen = assertInstanceOf(ServantInventoryScreen.class, mc.screen);
        // The menu holds 7 fixed slots, then the trinket slots, then 9 servant inventory slots,
        // then the player's 36 slots. With 2 trinket slots that is 7 + 2 + 9 + 36 = 54.
        assertEquals(7 + menu.trinketSlotCount() + 9 + 36, menu.slots.size());
        assertEquals(menu.slots.size(), screen.getMenu().slots.size());
        ((EditBox) screen.children().get(0)).onClick(0, 0);
        // Clicking the name box first focuses it, and keyPressed returning true shows the field
        // took the digit.
        assertTrue(screen.keyPressed(GLFW.GLFW_KEY_1, 0, 0), "a digit typed into the name stays with the name field");
        // 15 health out of the 20 shown elsewhere is 7.5 hearts, so one half-heart sprite is
        // expected among the drawn lines.
        anna.setHealth(15);
        List<String> drawn = drawn();
        assertTrue(drawn.containsAll(List.of("text 240,35 Servant", "text 240,193 Servant Inventory", "sprite 294,131 9x9 minecraft:hud/heart/half")));
        assertEquals(10, count(drawn, "hud/food_full"));

        // Quick-moving the seal out of its slot suspends the binding. Shifting the seal back from
        // the player's inventory restores it.
        menu.clicked(ServantInventoryMenu.BINDING_SEAL_SLOT_INDEX, 0, ClickType.QUICK_MOVE, steve);
        assertTrue(anna.isBindingSuspended());
        shift(menu, ServantItems.SERVANT_SEAL.get());
        assertFalse(anna.isBindingSuspended());
        steve.getInventory().add(new ItemStack(Items.IRON_SWORD));
        steve.getInventory().add(new ItemStack(Items.IRON_HELMET));
        steve.getInventory().add(new ItemStack(Items.BREAD, 5));
        // The three shifts decide where gear lands: the sword goes to the main hand, the helmet to
        // the head, and the 5 bread split into 1 in the offhand and 4 in servant inventory slot 0.
        shift(menu, Items.IRON_SWORD);
        shift(menu, Items.BREAD);
        shift(menu, Items.IRON_HELMET);
        assertTrue(anna.getMainHandItem().is(Items.IRON_SWORD) && anna.getItemBySlot(EquipmentSlot.HEAD).is(Items.IRON_HELMET));
        assertEquals(List.of(1, 4), List.of(anna.getOffhandItem().getCount(), anna.inventoryContainer().getItem(0).getCount()));
        assertFalse(menu.getSlot(5).mayPlace(new ItemStack(Items.IRON_HELMET)));
        // The seal slot holds a seal again at this point, and it refuses another one.
        assertFalse(menu.getSlot(ServantInventoryMenu.BINDING_SEAL_SLOT_INDEX).mayPlace(new ItemStack(ServantItems.SERVANT_SEAL.get())));
        // Slot 2 is the head slot, so quick-moving it sends the helmet back to the player.
        menu.clicked(2, 0, ClickType.QUICK_MOVE, steve);
        assertTrue(anna.getItemBySlot(EquipmentSlot.HEAD).isEmpty() && count(Items.IRON_HELMET) == 1);
        host.tick(1);
        // The client menu sees the sword only after a server tick syncs the slots.
        assertTrue(screen.getMenu().getSlot(0).getItem().is(Items.IRON_SWORD));
    }

    @Test
    void assistantLayoutAndCurioChangesRebuildTheMenu() {
        ServantEntity anna = host.servant(steve, "Anna");
        anna.setCurrentOrder(ServantOrder.ASSISTANT);
        steve.interactOn(anna, HAND);
        var menu = (ServantInventoryMenu) steve.containerMenu;
        int inventory = 7 + menu.trinketSlotCount();
        // In the assistant layout, 72 slots follow the fixed and trinket slots, and the player's
        // hotbar row starts at offset 27 of those.
        assertEquals(inventory + 72, menu.slots.size());
        assertFalse(menu.getSlot(0).isActive());
        assertEquals(menu.getSlot(inventory + 27).y, menu.assistantHotbarY());
        steve.getInventory().add(new ItemStack(Items.IRON_SWORD));
        steve.getInventory().add(new ItemStack(Items.IRON_AXE));
        shift(menu, Items.IRON_SWORD);
        shift(menu, Items.IRON_AXE);
        // Slot 0 is inactive here, so the sword goes to the offhand and the axe to servant
        // inventory slot 9.
        assertTrue(anna.getOffhandItem().is(Items.IRON_SWORD) && anna.inventoryContainer().getItem(9).is(Items.IRON_AXE));

        // Adding a ring slot to the servant's curios makes the server replace the open menu within
        // two ticks. The client screen then follows the new containerId.
        CuriosApi.getCuriosInventory(anna).orElseThrow().getStacksHandler("ring").orElseThrow().grow(1);
        host.tick(2);
        var rebuilt = assertInstanceOf(ServantInventoryMenu.class, steve.containerMenu);
        assertEquals(menu.trinketSlotCount() + 1, rebuilt.trinketSlotCount());
        assertEquals(rebuilt.containerId, ((ServantInventoryScreen) mc.screen).getMenu().containerId);
    }

    @Test
    void sneakRightClickOpensManagementAndItsButtonsAct() {
        ServantEntity anna = host.servant(steve, "Anna");
        // Sneaking while interacting opens the management screen instead of the inventory. It
        // appears only after a client tick.
        steve.setShiftKeyDown(true);
        steve.interactOn(anna, HAND);
        mc.tick();
        var screen = assertInstanceOf(ServantManagementScreen.class, mc.screen);
        var nameField = (EditBox) screen.children().get(0);
        nameField.onClick(0, 0);
        screen.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        "Bella".chars().forEach(c -> screen.charTyped((char) c, 0));
        // The click leaves the cursor at the end, so backspace turns "Anna" into "Ann" and the
        // typed text is appended.
        assertEquals("AnnBella", nameField.getValue());
        nameField.setValue("Bella");
        press("Rename");
        assertEquals("Bella", anna.getServantName());
        ((EditBox) screen.children().get(0)).setValue("");
        // An empty name falls back to the default name "Servant".
        press("Rename");
        assertEquals("Servant renamed to Servant.", TestHost.lastMessage(steve));
        press("Stay");
        assertEquals(ServantOrder.STAY, anna.getCurrentOrder());

        anna.inventoryContainer().setItem(3, new ItemStack(Items.BREAD, 2));
        press("Collect");
        assertEquals(2, count(Items.BREAD));
        steve.setItemInHand(HAND, new ItemStack(Items.IRON_BOOTS));
        press("Equip Held");
        assertTrue(anna.getItemBySlot(EquipmentSlot.FEET).is(Items.IRON_BOOTS));
        List<String> drawn = drawn();
        for (String text : List.of(" Order: Stay", " Health: 20/20", " Inventory: 0/9", " Legs", " Take")) {
            // Matching is by substring, so each label must appear in exactly one drawn line.
            assertEquals(1, count(drawn, text), text);
        }
        press("Take");
        assertTrue(count(Items.IRON_BOOTS) == 1 && anna.getItemBySlot(EquipmentSlot.FEET).isEmpty());
        // The buttons act without closing or replacing the screen.
        assertSame(screen, mc.screen);
    }

    @Test
    void handlersRefuseWhatTheOwnerMayNotDo() {
        ServerPlayer alex = host.player("Alex", false);
        ServantEntity anna = host.servant(steve, "Anna");
        alex.interactOn(anna, HAND);
        assertEquals(text("not_owner"), TestHost.lastMessage(alex));
        ServantEntity zed = host.servant(alex, "Zed");
        // The seal is taken out of the bound servant's seal slot, which puts it in the suspended
        // state that the STAY order below is refused for.
        ServantEntity bound = enslaved();
        bound.bindingSealContainer().removeItemNoUpdate(0);
        ServantEntity helper = host.servant(steve, "Helper");
        helper.setCurrentOrder(ServantOrder.ASSISTANT);

        // Each send expects one refusal message. The cases are: an unknown entity id, another
        // player's servant, a suspended servant, an order not allowed here, ASSISTANT without a
        // reinforced seal, changing an assistant's order, and taking from an empty equipment slot.
        send(new ServantActionPayload(9999, ServantActionPayload.COLLECT_INVENTORY), "unavailable");
        send(new ServantActionPayload(zed.getId(), ServantActionPayload.RENAME, "Mine"), "not_owner");
        send(new SetServantOrderPayload(bound.getId(), ServantOrder.STAY), "suspended");
        send(new SetServantOrderPayload(anna.getId(), ServantOrder.WORKSTATION), "order.invalid");
        send(new SetServantOrderPayload(anna.getId(), ServantOrder.ASSISTANT), "assistant_requires_reinforced_seal");
        send(new SetServantOrderPayload(helper.getId(), ServantOrder.FOLLOW), "assistant_order_locked");
        send(new ServantActionPayload(anna.getId(), ServantActionPayload.TAKE_EQUIPMENT_PREFIX + "body"), "equipment.empty_slot");
        // Ten blocks away is out of reach, so even a valid rename is refused.
        steve.setPos(10, 0, 0);
        send(new ServantActionPayload(anna.getId(), ServantActionPayload.RENAME, "Far"), "too_far");
        // None of the refused requests changed a name, and Anna keeps the FOLLOW order she started
        // with.
        assertEquals(List.of("Zed", "Anna", ServantOrder.FOLLOW), List.of(zed.getServantName(), anna.getServantName(), anna.getCurrentOrder()));
    }

    @Test
    void payloadsRoundTripWithinTheirLimits() {
        var data = new ServantInventoryMenuData(5, 36, List.of(new CurioMenuSlot("ring", 1, 7)), true);
        assertEquals(data, roundTrip(ServantInventoryMenuData.CODEC, data));
        // 129 trinket slots are rejected as soon as the record is built.
        assertThrows(IllegalArgumentException.class, () -> new ServantInventoryMenuData(5, 9, Collections.nCopies(129, data.trinketSlots().get(0)), false));
        var action = new ServantActionPayload(5, "rename", "x".repeat(32));
        assertEquals(action, roundTrip(ServantActionPayload.CODEC, action));
        // A 33-character name fails on encode. The hand-written buffer below shows that decode
        // enforces the 32-character limit on its own as well.
        assertThrows(RuntimeException.class, () -> roundTrip(ServantActionPayload.CODEC, new ServantActionPayload(5, "rename", "x".repeat(33))));
        var tooLong = new RegistryFriendlyByteBuf(Unpooled.buffer(), host.level.registryAccess());
        tooLong.writeVarInt(5);
        tooLong.writeUtf("rename");
        tooLong.writeUtf("x".repeat(33));
        assertThrows(RuntimeException.class, () -> ServantActionPayload.CODEC.decode(tooLong));
        for (ServantOrder order : ServantOrder.values()) {
            assertEquals(order, roundTrip(SetServantOrderPayload.CODEC, new SetServantOrderPayload(5, order)).order());
        }
        var entry = new ServantScreenPayload.InventoryEntry(0, new ItemStack(Items.BREAD));
        var screen = new ServantScreenPayload(5, "Anna", OriginType.PLAYER, ServantOrder.GUARD, true, "Steve", 1F, 20F,
                BlockPos.ZERO, false, null, 1, 9, Collections.nCopies(65, entry), List.of());
        // 65 inventory entries are over the screen payload's limit, so the round trip throws.
        assertThrows(IllegalArgumentException.class, () -> roundTrip(ServantScreenPayload.CODEC, screen));
    }

    @Test
    void workbenchScreenAppliesASelectorAndPreviewsTheArea() {
        BlockPos pos = new BlockPos(2, 0, 2);
        host.level.setBlockAndUpdate(pos, ServantBlocks.SERVANT_WORKBENCH.get().defaultBlockState());
        var bench = (ServantWorkbenchBlockEntity) host.level.getBlockEntity(pos);
        bench.setOwnerIfMissing(steve.getUUID(), "Steve");
        ServantEntity anna = host.servant(steve, "Anna");
        host.level.getBlockState(pos).useWithoutItem(host.level, steve, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        mc.tick();
        assertInstanceOf(ServantWorkbenchScreen.class, mc.screen);
        ((AbstractSliderButton) widget(AbstractSliderButton.class::isInstance)).setValue(0.2);
        press("Show Area");
        press("Apply Area");
        ((CycleButton<?>) widget(w -> w instanceof CycleButton<?> c && c.getValue() instanceof WorkbenchTask)).onPress();
        ((CycleButton<?>) widget(w -> w.getMessage().getString().endsWith("None"))).onPress();
        press("Apply");
        assertEquals(List.of(WorkbenchTask.FARMER, 4), List.of(bench.getTaskForServant(anna.getUUID()), bench.getWorkRadius()));
        assertTrue(drawn().containsAll(List.of("box -2,-4,-2 7,5,7", "text 391,152 Radius: 4/16", "text 277,152 Task: Farmer")));
        press("Hide Area");
        // Hiding the area clears both the renderer's flag and every drawn box.
        assertFalse(WorkbenchAreaPreviewRenderer.isShowing(pos) || count(drawn(), "box ") > 0);
    }

    @Test
    void debugOverlayTogglesOnBAndRenderersDrawDepositsAndServants() {
        ServantEntity helper = host.servant(steve, "Helper");
        helper.setCurrentOrder(ServantOrder.ASSISTANT);
        host.tick(1);
        var key = Arrays.stream(mc.options.keyMappings).filter(k -> k.getName().equals("key.servant.debug_overlay")).findFirst().orElseThrow();
        // The debug key toggles the overlay, and each press takes effect on the next client tick.
        key.press();
        mc.tick();
        assertTrue(drawn().containsAll(List.of("text 6,6 Servant AI Debug", "text 6,16 Helper #" + helper.getId() + " dist:0", "text 6,26 order:ASSISTANT")));
        key.press();
        mc.tick();
        assertEquals(0, count(drawn(), "Servant AI Debug"));

        host.level.setBlockAndUpdate(new BlockPos(3, 0, 0), ServantBlocks.IRON_MINING_DEPOSIT.get().defaultBlockState());
        var deposit = (MiningDepositBlockEntity) host.level.getBlockEntity(new BlockPos(3, 0, 0));
        // The deposit label floats above the block's centre and shows the remaining and maximum
        // charges.
        assertEquals(1, count(drawn(), "text3d 3.5,1.35,0.5 " + deposit.maxCharges() + "/" + deposit.maxCharges()));
        while (deposit.extractCharge()) {
            host.tick(1);
        }
        // Once the charges run out, the label shows the cooldown in whole seconds, rounded up. For
        // example, 41 ticks gives (41 + 19) / 20 = 3s.
        assertEquals(1, count(drawn(), "text3d 3.5,1.35,0.5 " + (deposit.cooldownTicks() + 19) / 20 + "s"));
        // All five entity types, including the spelling variants, share one renderer class.
        for (var type : List.of(ServantEntityTypes.SERVANT, ServantEntityTypes.PRISONER, ServantEntityTypes.PRISONNER, ServantEntityTypes.ASSISTANT, ServantEntityTypes.ASSIST)) {
            assertInstanceOf(ServantEntityRenderer.class, mc.getEntityRenderDispatcher().getRenderer(type.get().create(host.level)));
        }
    }

    /**
     * Spawns a servant and has steve use a servant seal on it. The first test shows steve can then
     * open its inventory.
     */
    private ServantEntity enslaved() {
        ServantEntity servant = new ServantEntity(ServantEntityTypes.SERVANT.get(), host.level);
        host.level.addFreshEntity(servant);
        steve.setItemInHand(HAND, new ItemStack(ServantItems.SERVANT_SEAL.get()));
        steve.interactOn(servant, HAND);
        return servant;
    }

    private void shift(ServantInventoryMenu menu, Item item) {
        // The player's slots are the last 36 in every layout, so the scan starts there and
        // quick-moves the first stack of the item.
        int slot = menu.slots.size() - 36;
        while (!menu.getSlot(slot).getItem().is(item)) {
            slot++;
        }
        menu.clicked(slot, 0, ClickType.QUICK_MOVE, steve);
    }

    private int count(Item item) {
        // Counts only the main inventory list, so armor and offhand stacks are not included.
        return steve.getInventory().items.stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private List<String> drawn() {
        return mc.render().recorded();
    }

    private static long count(List<String> drawn, String part) {
        // Counts lines that contain the fragment anywhere, not exact matches.
        return drawn.stream().filter(line -> line.contains(part)).count();
    }

    private <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        // Each call uses a new buffer, so encode and decode see only this one value.
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), host.level.registryAccess());
        codec.encode(buffer, value);
        return codec.decode(buffer);
    }

    private void send(CustomPacketPayload payload, String key) {
        // One server tick is enough for the payload to be handled and its reply recorded as the
        // player's last message.
        PacketDistributor.sendToServer(payload);
        host.tick(1);
        assertEquals(text(key), TestHost.lastMessage(steve));
    }

    private AbstractWidget widget(Predicate<AbstractWidget> filter) {
        // Every child of the screen is cast to AbstractWidget, and the first one that matches is
        // returned.
        return mc.screen.children().stream().map(AbstractWidget.class::cast).filter(filter).findFirst().orElseThrow();
    }

    private void press(String label) {
        // Ticks the server and then the client, so the action is handled and the screen redrawn
        // before the test asserts.
        widget(w -> w.getMessage().getString().equals(label)).onClick(0, 0);
        host.tick(1);
        mc.tick();
    }

    private static String text(String key) {
        // Message keys are short suffixes under message.servant.
        return Component.translatable("message.servant." + key).getString();
    }
}
