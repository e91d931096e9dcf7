/*
 * Tests the ASSISTANT order and servant movement. assistant() spawns a servant named Ann at ground
 * level at the given x and z and switches it to ASSISTANT; count() adds up one item across all
 * inventory slots. The tests cover copying the owner's tree felling with the best hotbar tool,
 * which broken blocks count as cues, taking the dead owner's drops, getting out of water with and
 * without a fluid walker, and keeping paths to block centres.
 */
package com.belvalia.servant.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvalia.servant.TestHost;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ServantAssistantTest {
    private final TestHost host = new TestHost();
    private final ServerPlayer owner = host.player("Owner", true);

    /**
     * Sets the position before the order, so whatever ASSISTANT anchors on the switch sees the
     * final spot.
     */
    private ServantEntity assistant(double x, double z) {
        ServantEntity servant = host.servant(owner, "Ann");
        servant.setPos(x, 0, z);
        servant.setCurrentOrder(ServantOrder.ASSISTANT);
        return servant;
    }

    /**
     * Sums over every slot, so split stacks count together.
     */
    private static int count(ServantEntity servant, Item item) {
        int count = 0;
        for (int slot = 0; slot < servant.inventoryContainer().getContainerSize(); slot++) {
            ItemStack stack = servant.inventoryContainer().getItem(slot);
            count += stack.is(item) ? stack.getCount() : 0;
        }
        return count;
    }

    private void set(int x, int y, int z, Block block) {
        host.level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    @Test
    void assistantHelpsFellATreeWithItsBestHotbarTool() {
        owner.setPos(0.5, 0, 0.5);
        // The servant stands one block from the owner, close enough to watch it.
        ServantEntity servant = assistant(0.5, 1.5);
        // The axe goes in hotbar slot 4 and nowhere else, so the selected slot later shows the
        // choice was made by tool.
        servant.inventoryContainer().setItem(4, new ItemStack(Items.IRON_AXE));
        for (int y = 0; y < 5; y++) {
            set(2, y, 0, Blocks.OAK_LOG);
        }
        // The owner breaks only the bottom log; the remaining four are left for the assistant.
        owner.gameMode.destroyBlock(new BlockPos(2, 0, 0));
        host.tick(150);
        for (int y = 0; y < 5; y++) {
            assertTrue(host.level.getBlockState(new BlockPos(2, y, 0)).isAir(), "log at " + y);
        }
        // At least four logs: the four it breaks, plus any it picks up from the owner's break.
        assertTrue(count(servant, Items.OAK_LOG.asItem()) >= 4);
        assertEquals(4, servant.getAssistantSelectedHotbarSlot());
        assertTrue(servant.getMainHandItem().is(Items.IRON_AXE));
        // The debug text starts with the current order, followed by a separator.
        assertTrue(servant.getAssistantDebugState().startsWith("order:ASSISTANT|"), servant.getAssistantDebugState());
    }

    @Test
    void onlyLogsAndOresNearTheOwnerAreCopiedByItsOwnAssistant() {
        // Logs and ores count as cues, including deepslate ore and ancient debris; plain stone
        // does not.
        assertTrue(ServantEntity.isAssistantImitationCue(host.level, BlockPos.ZERO, Blocks.OAK_LOG.defaultBlockState()));
        assertTrue(ServantEntity.isAssistantImitationCue(host.level, BlockPos.ZERO, Blocks.DEEPSLATE_IRON_ORE.defaultBlockState()));
        assertTrue(ServantEntity.isAssistantImitationCue(host.level, BlockPos.ZERO, Blocks.ANCIENT_DEBRIS.defaultBlockState()));
        assertFalse(ServantEntity.isAssistantImitationCue(host.level, BlockPos.ZERO, Blocks.STONE.defaultBlockState()));
        ServantEntity servant = assistant(0.5, 1.5);
        // The servant does not copy a player who is not its owner.
        assertFalse(servant.canImitateOwner(host.player("Stranger", false)));
        set(3, 0, 0, Blocks.GRASS_BLOCK);
        set(3, 1, 0, Blocks.GRASS_BLOCK);
        // Grass is not a cue, so breaking it must not make the assistant break the grass above it.
        owner.gameMode.destroyBlock(new BlockPos(3, 0, 0));
        host.tick(40);
        assertFalse(host.level.getBlockState(new BlockPos(3, 1, 0)).isAir());
    }

    @Test
    void assistantSecuresItsDeadOwnersDrops() {
        owner.setPos(0.5, 0, 0.5);
        owner.getInventory().add(new ItemStack(Items.DIAMOND, 5));
        ServantEntity follower = host.servant(owner, "Bob");
        ServantEntity servant = assistant(3.5, 0.5);
        // The owner dies holding 5 diamonds; within one tick the assistant 3 blocks away holds all
        // 5, the follower none, and no item entity is left within 8 blocks.
        owner.kill();
        host.tick(1);
        assertEquals(5, count(servant, Items.DIAMOND));
        assertEquals(0, count(follower, Items.DIAMOND));
        assertTrue(host.level.getEntitiesOfClass(ItemEntity.class, owner.getBoundingBox().inflate(8), e -> true).isEmpty());
    }

    @Test
    void walkerlessServantInWaterHeadsForLand() {
        // Builds a 7×7 pool, x and z from -3 to 3, with water at y -1 over stone. The owner stands
        // at x -4.5, outside the pool.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                set(x, -2, z, Blocks.STONE);
                set(x, -1, z, Blocks.WATER);
            }
        }
        owner.setPos(-4.5, 0, 0.5);
        ServantEntity servant = host.servant(owner, "Bob");
        servant.setPos(0.5, -1, 0.5);
        // One tick is enough to set the recover-in-water state for a servant without a fluid
        // walker.
        host.tick(1);
        assertTrue(servant.shouldRecoverInWater());
        host.tick(100);
        assertFalse(servant.isInWater(), "" + servant.position());
        // After 100 ticks it is out of the water and standing at ground level or above.
        assertTrue(servant.getY() >= 0);
    }

    @Test
    void servantWithAFluidWalkerCrossesWaterOnItsSurface() {
        // A strip of water from x 1 to 6 lies between the servant at x 0.5 and the owner at x 8.5.
        for (int x = 1; x <= 6; x++) {
            for (int z = -2; z <= 2; z++) {
                set(x, -1, z, Blocks.WATER);
            }
        }
        owner.setPos(8.5, 0, 0.5);
        ServantEntity servant = host.servant(owner, "Bob");
        servant.setPos(0.5, 0, 0.5);
        servant.setItemSlot(EquipmentSlot.FEET, new ItemStack(artifacts.registry.ModItems.AQUA_DASHERS));
        // Checked every tick, so even a single tick spent in the water fails the test.
        for (int tick = 0; tick < 60; tick++) {
            host.tick(1);
            assertFalse(servant.isInWater(), "" + servant.position());
        }
        assertTrue(servant.getX() > 6, "" + servant.position());
    }

    @Test
    void assistantKeepsToBlockCentres() {
        ServantEntity servant = host.servant(owner, "Bob");
        // The default order may cut corners on walkable ground; ASSISTANT may not.
        assertTrue(servant.getNavigation().canCutCorner(PathType.WALKABLE));
        servant.setCurrentOrder(ServantOrder.ASSISTANT);
        assertFalse(servant.getNavigation().canCutCorner(PathType.WALKABLE));
        Vec3 centre = new Vec3(0.5, 0, 0.5);
        // A move from x 0.1 to 0.9 that drifts from z 0.5 to 0.6 passes within 0.15 of the centre,
        // so the waypoint counts as crossed.
        assertTrue(ServantGroundPathNavigation.crossedWaypointCenter(new Vec3(0.1, 0, 0.5), new Vec3(0.9, 0, 0.6), centre, 0.15));
        // A move along z 0.7 stays 0.2 from the centre, which is beyond 0.15.
        assertFalse(ServantGroundPathNavigation.crossedWaypointCenter(new Vec3(0.1, 0, 0.7), new Vec3(0.9, 0, 0.7), centre, 0.15));
        // A move from -0.6 to 1.6 passes straight through the centre and is still rejected, so the
        // check limits more than the sideways distance.
        assertFalse(ServantGroundPathNavigation.crossedWaypointCenter(new Vec3(-0.6, 0, 0.5), new Vec3(1.6, 0, 0.5), centre, 0.15));
        owner.setPos(6.5, 0, 5.5);
        host.tick(100);
        // After 100 ticks the assistant ends within 3 blocks of the owner (squared distance under
        // 9).
        assertTrue(servant.distanceToSqr(owner) < 9, "" + servant.position());
    }
}
