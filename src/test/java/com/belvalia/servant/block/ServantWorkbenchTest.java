/*
 * Drives the workbench block end to end. Benches are placed or set, used by their owner, and then
 * steered with WorkbenchActionPayloads sent from the connected client or with buttons on the
 * opened screen. Every send goes through send(), which ticks the server and the client once, so
 * the payload is handled and any reply has arrived before the next assert. Later tests run
 * hundreds of server ticks so that assigned servants can farm, fell and mine. Mining deposits'
 * claim, charge and cooldown cycle is checked directly on their block entity.
 */
package com.belvalia.servant.block;

import static com.belvalia.servant.block.WorkbenchTask.*;
import static com.belvalia.servant.entity.ServantOrder.*;
import static com.belvalia.servant.network.WorkbenchAction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.belvalia.servant.TestHost;
import com.belvalia.servant.block.entity.MiningDepositBlockEntity;
import com.belvalia.servant.block.entity.ServantWorkbenchBlockEntity;
import com.belvalia.servant.client.gui.ServantWorkbenchScreen;
import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.network.WorkbenchActionPayload;
import com.belvalia.servant.network.WorkbenchScreenPayload;
import com.belvalia.servant.registry.ServantBlocks;
import com.belvalia.servant.registry.ServantEntityTypes;
import com.belvalia.servant.registry.ServantItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class ServantWorkbenchTest {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and level. The
     * one-time mod load and the Minecraft singleton are shared by all tests.
     */
    private final TestHost host = new TestHost();
    private final Minecraft mc = Minecraft.getInstance();

    @Test
    void placedBenchOpensAndRunsItsActionsFromTheClient() {
        ServerPlayer steve = host.player("Steve", false);
        host.client(steve);
        var tiers = List.of(ServantBlocks.SERVANT_WORKBENCH, ServantBlocks.ADVANCED_SERVANT_WORKBENCH, ServantBlocks.ULTIMATE_SERVANT_WORKBENCH);
        // The tiers scale as 2i+1 worker slots and 8i+16 radius. Traced: the basic bench has 1
        // slot and radius 16, the advanced has 3 and 24, and the ultimate has 5 and 32. Placing a
        // bench with its item makes the placer the owner.
        for (int i = 0; i < 3; i++) {
            BlockPos floor = new BlockPos(2 * i, -1, 2);
            steve.setItemInHand(HAND, new ItemStack(tiers.get(i)));
            steve.getItemInHand(HAND).useOn(new UseOnContext(steve, HAND, new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
            ServantWorkbenchBlockEntity bench = bench(floor.above());
            assertEquals(steve.getUUID(), bench.getOwnerUuid());
            assertEquals(List.of(2 * i + 1, 8 * i + 16), List.of(bench.getMaxWorkerSlots(), bench.getWorkRadius()));
        }
        // (2, 0, 2) is the advanced bench placed when i is 1, so slots 0 and 1 below both exist.
        BlockPos pos = new BlockPos(2, 0, 2);
        ServantWorkbenchBlockEntity bench = bench(pos);
        use(steve, pos);
        tick();
        // Using the bench on the server must open its screen on the client within one tick.
        assertInstanceOf(ServantWorkbenchScreen.class, mc.screen);

        ServantEntity anna = host.servant(steve, "Anna");
        ServantEntity ben = host.servant(steve, "Ben");
        assign(pos, 0, anna, FARMER);
        assign(pos, 1, ben, LUMBERJACK);
        // An assignment switches each servant to the WORKSTATION order, and once a task is set the
        // bench is active.
        assertEquals(List.of(WORKSTATION, WORKSTATION), List.of(anna.getCurrentOrder(), ben.getCurrentOrder()));
        assertEquals(LUMBERJACK, bench.getTaskForServant(ben.getUUID()));
        assertTrue(bench.isActive());

        // Radius 8 is within the advanced limit of 24. The offsets 12 and -20 are each clamped
        // into -8..8, giving 8 and -8.
        send(WorkbenchActionPayload.applyArea(pos, 8, 12, -20));
        assertEquals(List.of(8, 8, -8), List.of(bench.getWorkRadius(), bench.getWorkAreaOffsetX(), bench.getWorkAreaOffsetZ()));
        // RECALL takes a slot index. Slot 0 holds Anna, so the owner is told she is returning.
        send(new WorkbenchActionPayload(pos, RECALL, 0));
        assertEquals("Anna is returning to the workbench.", TestHost.lastMessage(steve));
        // Unassigning slot 1 puts Ben on STAY and leaves the slot empty.
        send(new WorkbenchActionPayload(pos, UNASSIGN, 1));
        assertEquals(STAY, ben.getCurrentOrder());
        assertNull(bench.getAssignedServantUuid(1));

        // The first press through the screen button deactivates the bench and parks the remaining
        // worker on STAY. The second press restores WORKSTATION, and the server pushes a fresh
        // screen payload marked active.
        press("gui.servant.workbench.button.toggle_active");
        tick();
        assertFalse(bench.isActive());
        assertEquals(STAY, anna.getCurrentOrder());
        press("gui.servant.workbench.button.toggle_active");
        tick();
        assertEquals(WORKSTATION, anna.getCurrentOrder());
        assertTrue(((WorkbenchScreenPayload) steve.sentPayloads().getLast()).active());
    }

    @Test
    void benchRefusesWhatItsOwnerMayNotDo() {
        ServerPlayer steve = host.player("Steve", false);
        ServerPlayer alex = host.player("Alex", false);
        host.client(steve);
        BlockPos pos = new BlockPos(0, 0, 3);
        BlockPos other = new BlockPos(0, 0, -3);
        // Both benches are set without an owner and Steve uses each first. Alex's later use of the
        // first bench is then refused with not_owner.
        for (BlockPos at : List.of(pos, other)) {
            set(at, ServantBlocks.SERVANT_WORKBENCH.get());
            use(steve, at);
        }
        use(alex, pos);
        assertSaid(alex, "workbench.not_owner");

        ServantEntity anna = host.servant(steve, "Anna");
        // With nobody assigned, toggling fails because no task is selected.
        send(new WorkbenchActionPayload(pos, TOGGLE_ACTIVE));
        assertSaid(steve, "workbench.no_task_selected");
        // The basic bench has only slot 0, so a request for slot 1 is refused.
        assign(pos, 1, anna, MINER);
        assertSaid(steve, "workbench.slot_unavailable");
        // Steve cannot assign a servant that Alex owns.
        assign(pos, 0, host.servant(alex, "Zed"), MINER);
        assertSaid(steve, "not_owner");

        // Steve binds an ownerless servant with a seal, and the seal is then taken back out of its
        // binding container. Assigning that servant is answered with the suspended message, and
        // the bench reports no runnable worker.
        ServantEntity bound = new ServantEntity(ServantEntityTypes.SERVANT.get(), host.level);
        host.level.addFreshEntity(bound);
        steve.setItemInHand(HAND, new ItemStack(ServantItems.SERVANT_SEAL.get()));
        steve.interactOn(bound, HAND);
        bound.bindingSealContainer().removeItemNoUpdate(0);
        assign(pos, 0, bound, MINER);
        assertSaid(steve, "suspended");
        assertFalse(bench(pos).hasRunnableWorker());

        // A servant moved to a second bench leaves the first.
        assign(pos, 0, anna, MINER);
        // Assigning Anna at the second bench removes her from the first, which then reports
        // inactive. She keeps her new task at the second bench.
        assign(other, 0, anna, FARMER);
        assertFalse(bench(pos).isAssignedServant(anna.getUUID()));
        assertFalse(bench(pos).isActive());
        assertEquals(FARMER, bench(other).getTaskForServant(anna.getUUID()));

        // Steve is moved about ten blocks from the second bench, so the toggle is refused as too
        // far and the bench stays active.
        steve.setPos(10.5, 0, -2.5);
        send(new WorkbenchActionPayload(other, TOGGLE_ACTIVE));
        assertSaid(steve, "workbench.too_far");
        assertTrue(bench(other).isActive());
    }

    @Test
    void areaIsClampedAndTheTagLoadsInBothFormats() {
        BlockPos pos = new BlockPos(1, 0, 1);
        set(pos, ServantBlocks.SERVANT_WORKBENCH.get());
        ServantWorkbenchBlockEntity bench = bench(pos);
        // Radius 40 is clamped to the basic tier's 16, and offset -30 is clamped to -16 while 5 is
        // kept. Shrinking the radius to 3 then re-clamps the stored offsets to -3 and 3.
        bench.setWorkRadius(40);
        bench.setWorkAreaOffset(-30, 5);
        assertEquals(List.of(16, -16, 5), List.of(bench.getWorkRadius(), bench.getWorkAreaOffsetX(), bench.getWorkAreaOffsetZ()));
        bench.setWorkRadius(3);
        assertEquals(List.of(3, -3, 3), List.of(bench.getWorkRadius(), bench.getWorkAreaOffsetX(), bench.getWorkAreaOffsetZ()));
        // The bench at x 1, z 1 with offsets -3 and 3 centres the area at x -2, z 4. x -6 is 4
        // blocks off that centre, past radius 3.
        assertFalse(bench.isInsideWorkRadius(new BlockPos(-6, 0, 4)));

        // One UUID serves as both owner and slot-0 worker, so a single value checks both round
        // trips.
        UUID worker = UUID.randomUUID();
        bench.setOwnerIfMissing(worker, "Owner");
        bench.setAssignedServantUuid(0, worker);
        bench.setCurrentTask(0, MINER);
        bench.addDepositContainerPos(pos.above());
        bench.setActive(true);
        // A new block entity loaded from the saved tag must reproduce the area, task, deposit
        // list, owner and active flag.
        var loaded = new ServantWorkbenchBlockEntity(pos, bench.getBlockState());
        loaded.loadWithComponents(bench.saveCustomOnly(host.level.registryAccess()), host.level.registryAccess());
        assertEquals(List.of(3, -3, 3), List.of(loaded.getWorkRadius(), loaded.getWorkAreaOffsetX(), loaded.getWorkAreaOffsetZ()));
        assertEquals(MINER, loaded.getTaskForServant(worker));
        assertEquals(List.of(pos.above()), loaded.getDepositContainerPositions());
        assertTrue(loaded.isOwner(worker) && loaded.isActive());

        // A tag in the older single-slot format must still load into slot 0 and the deposit chest
        // position. It names the task by its display text and stores the deposit as separate X, Y
        // and Z keys.
        CompoundTag old = new CompoundTag();
        old.putString("assignedServantUuid", worker.toString());
        old.putString("selectedTask", "Lumberjack");
        for (String axis : List.of("X", "Y", "Z")) {
            old.putInt("depositChest" + axis, 4);
        }
        loaded.loadWithComponents(old, host.level.registryAccess());
        assertEquals(LUMBERJACK, loaded.getTaskForServant(worker));
        assertEquals(new BlockPos(4, 4, 4), loaded.getDepositChestPos().orElseThrow());
        // Fields missing from the old tag reset on reload even though this object held them
        // before. The radius returns to the basic default of 16, and the owner and active flag are
        // cleared.
        assertEquals(16, loaded.getWorkRadius());
        assertFalse(loaded.hasOwner() || loaded.isActive());
    }

    @Test
    void servantsFarmFellAndMineIntoTheChestInTheArea() {
        ServerPlayer steve = host.player("Steve", false);
        host.client(steve);
        // The ultimate bench at the origin is shrunk to radius 8. The chest, the coal deposit, the
        // three ripe wheat at x 4 on farmland and the three-high oak log column at x -4 all lie
        // within 8 blocks of it.
        BlockPos pos = new BlockPos(0, 0, 0);
        BlockPos chest = new BlockPos(2, 0, -2);
        BlockPos coal = new BlockPos(-2, 0, -4);
        set(pos, ServantBlocks.ULTIMATE_SERVANT_WORKBENCH.get());
        use(steve, pos);
        set(chest, Blocks.CHEST);
        set(coal, ServantBlocks.COAL_MINING_DEPOSIT.get());
        for (int i = 0; i < 3; i++) {
            set(new BlockPos(4, -1, i), Blocks.FARMLAND);
            host.level.setBlockAndUpdate(new BlockPos(4, 0, i), ((CropBlock) Blocks.WHEAT).getStateForAge(7));
            set(new BlockPos(-4, i, 3), Blocks.OAK_LOG);
        }
        bench(pos).setWorkRadius(8);
        // Slots 0 to 3 fit within the ultimate bench's five. The two miners share the single coal
        // deposit.
        var tasks = List.of(FARMER, LUMBERJACK, MINER, MINER);
        var servants = new ArrayList<ServantEntity>();
        for (int i = 0; i < 4; i++) {
            servants.add(host.servant(steve, "Worker" + i));
            assign(pos, i, servants.get(i), tasks.get(i));
        }
        // The farmer starts with seeds in slot 0 and stone in slots 1 to 7. The end asserts expect
        // wheat in the chest and exactly one seed left with the farmer.
        Container farmer = servants.get(0).inventoryContainer();
        farmer.setItem(0, new ItemStack(Items.WHEAT_SEEDS));
        for (int slot = 1; slot < 8; slot++) {
            farmer.setItem(slot, new ItemStack(Items.STONE));
        }

        host.tick(300);
        // The miner holding the claim is unassigned: it lets go and the other takes over.
        UUID claimant = ((MiningDepositBlockEntity) host.level.getBlockEntity(coal)).claimedByServantUuid().orElseThrow();
        send(new WorkbenchActionPayload(pos, UNASSIGN, bench(pos).getSlotForServant(claimant)));
        host.tick(600);
        // Each wheat must be replanted at age 0, and every log in the column must be gone.
        for (int i = 0; i < 3; i++) {
            assertEquals(Blocks.WHEAT.defaultBlockState(), host.level.getBlockState(new BlockPos(4, 0, i)));
            assertTrue(host.level.getBlockState(new BlockPos(-4, i, 3)).isAir());
        }
        assertTrue(count((Container) host.level.getBlockEntity(chest), Items.WHEAT) > 0);
        // The lumberjack must hold all three logs. The miners' coal must total 16 with some in
        // each inventory, which shows the second miner mined after the handover. The deposit must
        // end depleted.
        assertEquals(3, count(servants.get(1).inventoryContainer(), Items.OAK_LOG));
        assertEquals(1, count(farmer, Items.WHEAT_SEEDS));
        int coal2 = count(servants.get(2).inventoryContainer(), Items.COAL);
        int coal3 = count(servants.get(3).inventoryContainer(), Items.COAL);
        assertEquals(16, coal2 + coal3);
        assertTrue(coal2 > 0 && coal3 > 0);
        assertTrue(host.level.getBlockState(coal).getValue(MiningDepositBlock.DEPLETED));
    }

    @Test
    void depositIsClaimedOnceSpentCooledDownAndRefilled() {
        BlockPos pos = new BlockPos(0, 0, 0);
        set(pos, ServantBlocks.GOLD_MINING_DEPOSIT.get());
        MiningDepositBlockEntity deposit = (MiningDepositBlockEntity) host.level.getBlockEntity(pos);
        UUID second = UUID.randomUUID();
        // A claim is exclusive, so the second UUID is refused. That UUID's releaseClaim has no
        // effect because it does not hold the claim.
        assertTrue(deposit.claim(UUID.randomUUID()));
        assertFalse(deposit.claim(second));
        deposit.releaseClaim(second);
        assertFalse(deposit.claim(second));

        // A gold deposit yields eight charges. The ninth extraction fails and the block state
        // shows DEPLETED.
        for (int charge = 0; charge < 8; charge++) {
            assertTrue(deposit.extractCharge());
        }
        assertFalse(deposit.extractCharge());
        assertTrue(host.level.getBlockState(pos).getValue(MiningDepositBlock.DEPLETED));
        // Once depleted, the deposit accepts a claim from the second UUID. Its update packet syncs
        // zero charges and a 2400-tick cooldown.
        assertTrue(deposit.claim(second));
        var synced = ((ClientboundBlockEntityDataPacket) deposit.getUpdatePacket()).getTag();
        assertEquals(List.of(0, 2400), List.of(synced.getInt("remainingCharges"), synced.getInt("cooldownTicks")));

        // The refill happens exactly on tick 2400. After 2399 ticks the deposit is still depleted;
        // one more tick restores eight charges, clears DEPLETED and drops the claim.
        host.tick(2399);
        assertTrue(deposit.isDepleted());
        host.tick(1);
        assertEquals(8, deposit.remainingCharges());
        assertFalse(host.level.getBlockState(pos).getValue(MiningDepositBlock.DEPLETED));
        assertTrue(deposit.claimedByServantUuid().isEmpty());
    }

    /**
     * Sums the counts of every stack of the item across all slots, so split stacks are counted
     * together.
     */
    private static int count(Container container, Item item) {
        int count = 0;
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stack = container.getItem(slot);
            count += stack.is(item) ? stack.getCount() : 0;
        }
        return count;
    }

    private ServantWorkbenchBlockEntity bench(BlockPos pos) {
        return (ServantWorkbenchBlockEntity) host.level.getBlockEntity(pos);
    }

    /**
     * Simulates an empty-hand right-click on the centre of the block's top face, going through the
     * block state's own use handling.
     */
    private void use(ServerPlayer player, BlockPos pos) {
        host.level.getBlockState(pos).useWithoutItem(host.level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /**
     * Posts the payload from the connected client and then ticks once, so the server handles it
     * and any reply reaches the client before the caller asserts.
     */
    private void send(WorkbenchActionPayload payload) {
        PacketDistributor.sendToServer(payload);
        tick();
    }

    /**
     * Ticks the server before the client, so packets the server sends during its tick are
     * processed by the client in the same step.
     */
    private void tick() {
        host.tick(1);
        mc.tick();
    }

    /**
     * Finds the button by its translated label rather than its position, and throws if no button
     * on the current screen has that label.
     */
    private void press(String key) {
        mc.screen.children().stream()
                .filter(widget -> widget instanceof Button button && button.getMessage().getString().equals(Component.translatable(key).getString()))
                .map(Button.class::cast).findFirst().orElseThrow().onPress();
    }

    /**
     * Keys are relative to message.servant. and are compared as resolved text against the player's
     * last message.
     */
    private static void assertSaid(ServerPlayer player, String key) {
        assertEquals(Component.translatable("message.servant." + key).getString(), TestHost.lastMessage(player));
    }

    private void set(BlockPos pos, Block block) {
        host.level.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    /**
     * Sends an APPLY_SETTINGS action that places the servant in the slot with the task, taking the
     * same client path as the screen.
     */
    private void assign(BlockPos pos, int slot, ServantEntity servant, WorkbenchTask task) {
        send(new WorkbenchActionPayload(pos, APPLY_SETTINGS, slot, servant.getUUID(), task));
    }
}
