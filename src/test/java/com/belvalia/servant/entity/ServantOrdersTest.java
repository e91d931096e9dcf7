/*
 * Tests how owned servants follow, stay, guard, fight, eat, starve and change dimension, plus
 * ServantFollowPace, whose static helpers are imported directly. zombie() places a zombie at
 * ground level at the given x and z. Most tests move the owner or set an order, run a number of
 * ticks on the shared host, and then check the servant's position, target, health or inventory.
 */
package com.belvalia.servant.entity;

import static com.belvalia.servant.entity.ServantFollowPace.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvalia.servant.TestHost;
import com.belvalia.servant.compat.CuriosCompat;
import com.belvalia.servant.registry.ServantEntityTypes;

import it.hurts.sskirillss.relics.init.ItemRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ServantOrdersTest {
    private final TestHost host = new TestHost();
    private final ServerPlayer owner = host.player("Owner", true);

    private Zombie zombie(double x, double z) {
        Zombie zombie = EntityType.ZOMBIE.create(host.level);
        zombie.setPos(x, 0, z);
        host.level.addFreshEntity(zombie);
        return zombie;
    }

    @Test
    void followKeepsPaceWithWalkingAndSprintingOwner() {
        // The owner starts 20 blocks west and is moved by hand each tick: 0.215 per tick walking
        // for 80 ticks, then 0.28 sprinting for 60.
        owner.setPos(-20.5, 0, 0.5);
        ServantEntity servant = host.servant(owner, "Bob");
        double farthest = 0;
        boolean sprinted = false;
        for (int tick = 0; tick < 140; tick++) {
            owner.setSprinting(tick >= 80);
            owner.setPos(owner.getX() + (tick >= 80 ? 0.28 : 0.215), 0, 0.5);
            host.tick(1);
            // Tracks the largest gap over the whole run, not only the gap at the end.
            farthest = Math.max(farthest, Math.sqrt(servant.distanceToSqr(owner)));
            sprinted |= servant.isSprinting();
        }
        // The servant must never fall 6.5 blocks behind, must sprint at least once, and must spend
        // food exhaustion doing it.
        assertTrue(farthest < 6.5, "fell behind " + farthest);
        assertTrue(sprinted);
        assertTrue(servant.getExhaustionLevel() > 0);
    }

    @Test
    void followPaceStaysWithinItsBounds() {
        // NaN and out-of-range inputs give the base speed 1.15.
        assertEquals(1.15, navigationSpeed(Double.NaN, -1, 0, 25), 1e-9);
        // The expected values are the base 1.15 scaled by factors (×1.65, ×1.75/1.5), capped at
        // 2.0 and reduced down to 1.15/3.
        assertEquals(1.15 * 1.65, navigationSpeed(0.1, 1.0, 0.32, 0), 1e-9);
        assertEquals(1.15 * 1.75 / 1.5, navigationSpeed(0.1, 1.0, 0.48, 200), 1e-9);
        assertEquals(2.0, navigationSpeed(1.0, 0, 0.01, 200), 1e-9);
        assertEquals(1.15 / 3, navigationSpeed(0.1, 0, 100, 0), 1e-9);
        // Sprinting starts only strictly above 25: 25 gives false, 25.1 gives true.
        assertFalse(shouldSprint(false, 25));
        assertTrue(shouldSprint(false, 25.1));
        // The path recalculation interval takes the values 4, 5, 6 and 10 ticks for these inputs.
        assertEquals(4, pathRecalculationInterval(false, 0, 144.1));
        assertEquals(5, pathRecalculationInterval(false, 0.24, 0));
        assertEquals(6, pathRecalculationInterval(false, 0, 25.1));
        assertEquals(10, pathRecalculationInterval(false, 0.2, 25));
    }

    @Test
    void stayHoldsHomeAndGuardFightsHostilesNearIt() {
        ServantEntity servant = host.servant(owner, "Bob");
        // The stay command fixes the home before the servant is moved, so it has to walk back.
        host.command(owner, "servant stay");
        owner.setPos(12.5, 0, 0.5);
        servant.setPos(4.5, 0, 4.5);
        host.tick(100);
        // After 100 ticks it is within 2 blocks of home (squared distance 4 or less).
        assertTrue(servant.distanceToSqr(Vec3.atBottomCenterOf(servant.getHomePos())) <= 4, "" + servant.position());
        host.command(owner, "servant guard");
        // The zombie is placed near the home; within 300 ticks the guard must have hurt it while
        // staying within 8 blocks of home.
        Zombie zombie = zombie(5.5, 0.5);
        host.tick(300);
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertTrue(servant.distanceToSqr(Vec3.atBottomCenterOf(servant.getHomePos())) < 64);
    }

    @Test
    void ownedServantsFightBackButNeverAtTheirOwner() {
        ServantEntity servant = host.servant(owner, "Bob");
        // A hit from the owner starts no fight: 30 ticks later there is still no target.
        servant.hurt(owner.damageSources().playerAttack(owner), 1);
        host.tick(30);
        assertNull(servant.getTarget());
        Zombie zombie = zombie(1.5, 0.5);
        // A zombie's hit makes the servant target it and hit back within 40 ticks.
        zombie.doHurtTarget(servant);
        host.tick(40);
        assertSame(zombie, servant.getTarget());
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        ServantEntity prisoner = host.servant(owner, "Pat");
        // A PRISONER does not retaliate, even when hit.
        prisoner.setCurrentOrder(ServantOrder.PRISONER);
        zombie(-1.5, 0.5).doHurtTarget(prisoner);
        host.tick(5);
        assertNull(prisoner.getTarget());
    }

    @Test
    void friendlyFireOnOwnerAndFellowServantsIsCancelled() {
        ServantEntity servant = host.servant(owner, "Bob");
        ServantEntity fellow = host.servant(owner, "Tim");
        ServerPlayer stranger = host.player("Stranger", false);
        ServantEntity strangers = host.servant(stranger, "Ugo");
        // A mob attack coming from the servant is cancelled against its owner and a fellow
        // servant, but not against another player or that player's servant.
        var hit = servant.damageSources().mobAttack(servant);
        assertFalse(owner.hurt(hit, 4));
        assertFalse(fellow.hurt(hit, 4));
        assertTrue(stranger.hurt(hit, 4));
        assertTrue(strangers.hurt(hit, 4));
        // Targeting the owner is refused outright.
        servant.setTarget(owner);
        assertNull(servant.getTarget());
        // A servant with no owner protects nobody.
        assertFalse(new ServantEntity(ServantEntityTypes.SERVANT.get(), host.level).isFriendlyFireProtectedTarget(owner));
    }

    @Test
    void orderSwitchesAnchorHomeSizeInventoryAndRegisterTheAssistant() {
        ServantEntity servant = host.servant(owner, "Bob");
        servant.setPos(3.5, 0, 2.5);
        // GUARD anchors home at the block under the servant: (3.5, 0, 2.5) gives (3, 0, 2).
        // Inventory is 9 slots.
        servant.setCurrentOrder(ServantOrder.GUARD);
        assertEquals(new BlockPos(3, 0, 2), servant.getHomePos());
        assertEquals(9, servant.inventoryContainer().getContainerSize());
        servant.setCurrentOrder(ServantOrder.ASSISTANT);
        // ASSISTANT enlarges the inventory to 36 slots and registers the owner's assistant. A null
        // exclusion finds it; excluding the servant's own UUID does not.
        assertEquals(36, servant.inventoryContainer().getContainerSize());
        assertTrue(ServantEntity.ownerHasAssistant(host.level, owner.getUUID(), null));
        assertFalse(ServantEntity.ownerHasAssistant(host.level, owner.getUUID(), servant.getUUID()));
        // Leaving ASSISTANT unregisters it, and PRISONER turns the food system off.
        servant.setCurrentOrder(ServantOrder.FOLLOW);
        assertFalse(ServantEntity.ownerHasAssistant(host.level, owner.getUUID(), null));
        servant.setCurrentOrder(ServantOrder.PRISONER);
        assertFalse(servant.hasActiveFoodSystem());
    }

    @Test
    void starvationStopsAtTheDifficultysFloor() {
        // Starvation floors by difficulty: EASY 10, NORMAL 1, HARD 0. Each run starts 2 health
        // above its floor with no food.
        Difficulty[] difficulties = {Difficulty.EASY, Difficulty.NORMAL, Difficulty.HARD};
        float[] floors = {10, 1, 0};
        for (int i = 0; i < 3; i++) {
            host.server.setDifficulty(difficulties[i], true);
            ServantEntity servant = host.servant(owner, "Bob");
            servant.setFoodState(0, 0, 0);
            servant.setHealth(floors[i] + 2);
            host.tick(250);
            // On HARD starvation can take health to zero or below; max(0, …) makes the comparison
            // with floor 0 hold either way.
            assertEquals(floors[i], Math.max(0, servant.getHealth()), difficulties[i].name());
        }
    }

    @Test
    void hungryServantEatsBreadFromItsInventory() {
        ServantEntity servant = host.servant(owner, "Bob");
        servant.setFoodState(10, 0, 0);
        servant.inventoryContainer().setItem(4, new ItemStack(Items.BREAD));
        host.tick(90);
        // Bread adds 5 to food level 10, giving 15, and the slot is left empty within 90 ticks.
        assertEquals(15, servant.getFoodLevel());
        assertTrue(servant.inventoryContainer().getItem(4).isEmpty());
    }

    @Test
    void followersGoWithTheirOwnerIntoTheNether() {
        ServerLevel nether = host.server.getLevel(Level.NETHER);
        TestHost.floor(nether, 4);
        owner.setPos(0.5, 0, 0.5);
        ServantEntity follower = host.servant(owner, "Fay");
        // The curio is there to check that equipment travels with the servant.
        assertTrue(CuriosCompat.tryEquipOne(follower, new ItemStack(ItemRegistry.AQUA_WALKER)));
        ServantEntity stayer = host.servant(owner, "Sam");
        stayer.setCurrentOrder(ServantOrder.STAY);
        // A stranger's servant must not go with this owner.
        host.servant(host.player("Stranger", false), "Ugo");
        owner.changeDimension(new DimensionTransition(nether, new Vec3(0.5, 0, 0.5), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        var arrived = nether.getEntitiesOfClass(ServantEntity.class, owner.getBoundingBox().inflate(3), s -> true);
        // Exactly one servant arrives, Fay, at block (1, 0, 0) beside the owner, with its curio.
        // The overworld copy is removed, and the STAY servant remains behind.
        assertEquals(1, arrived.size());
        assertEquals("Fay", arrived.get(0).getServantName());
        assertEquals(new BlockPos(1, 0, 0), arrived.get(0).blockPosition());
        assertTrue(CuriosCompat.equippedStacks(arrived.get(0)).get(0).is(ItemRegistry.AQUA_WALKER));
        assertTrue(follower.isRemoved());
        assertFalse(stayer.isRemoved());
    }
}
