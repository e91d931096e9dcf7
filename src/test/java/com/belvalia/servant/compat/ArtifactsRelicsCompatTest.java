/*
 * Checks that a servant wearing Artifacts and Relics curios gets the same effects those mods give
 * a player. Each test builds its own TestHost and owner. wearing() spawns a servant with the
 * listed curios, worn() finds one of its equipped stacks, and cooldown() starts a retaliation
 * cooldown on a stack. The world is then driven either by host.tick or by posting Relics events on
 * the NeoForge bus and reading back the changed values.
 */
package com.belvalia.servant.compat;

import static org.junit.jupiter.api.Assertions.*;

import artifacts.component.ability.ArtifactAbility.Factor;
import artifacts.component.ability.PostDamageCooldown;
import artifacts.component.ability.retaliation.RetaliationEffect;
import artifacts.registry.ModAttributes;
import artifacts.registry.ModDataComponents;
import artifacts.registry.ModItems;
import com.belvalia.servant.TestHost;
import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.entity.ServantOrder;
import it.hurts.sskirillss.relics.api.events.common.EntityBlockSpeedFactorEvent;
import it.hurts.sskirillss.relics.api.events.common.LivingSlippingEvent;
import it.hurts.sskirillss.relics.init.ItemRegistry;
import java.util.Optional;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

class ArtifactsRelicsCompatTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh host and nothing
     * carries over between tests.
     */
    private final TestHost host = new TestHost();
    /**
     * Every servant made through wearing() is bound to this owner by host.servant.
     */
    private final ServerPlayer owner = host.player("Owner", true);

    /**
     * Spawns a servant named Bob and equips each item in order; the assertTrue fails the test at
     * once if Curios refuses an item, so no later check runs on a half-dressed servant. Calling it
     * twice in one test gives two separate servants, both named Bob.
     */
    private ServantEntity wearing(Item... curios) {
        var servant = host.servant(owner, "Bob");
        for (Item item : curios) {
            assertTrue(CuriosCompat.tryEquipOne(servant, new ItemStack(item)));
        }
        return servant;
    }

    /**
     * Returns the first equipped stack of the given item, and orElseThrow fails the test if none
     * is worn. Tests change the returned stack (set, shrink) and expect the servant to react to
     * it.
     */
    private static ItemStack worn(ServantEntity servant, Item item) {
        return CuriosCompat.equippedStacks(servant).stream().filter(s -> s.is(item)).findFirst().orElseThrow();
    }

    /**
     * The effect is only the carrier for the cooldown length: its third argument is the number of
     * seconds, and startRetaliationCooldown reads the cooldown from it for the given worn stack.
     */
    private static void cooldown(ServantEntity servant, Item item, int seconds) {
        ArtifactsCompat.startRetaliationCooldown(servant, worn(servant, item), new RetaliationEffect(MobEffects.POISON, 1, seconds));
    }

    @Test
    void artifactsBridgeIsLinkedAndRootedBootsFeedOnGrass() {
        var servant = wearing(ModItems.ROOTED_BOOTS, ModItems.NOVELTY_DRINKING_HAT);
        // A non-null attribute shows that the Artifacts attributes are attached to the servant
        // type, so the bridge is linked.
        assertNotNull(servant.getAttribute(ModAttributes.ENTITY_EXPERIENCE));
        // A bread use time of 32 ticks comes back as 16, so the worn curios halve eating time for
        // the servant.
        assertEquals(16, ArtifactsCompat.modifyUseDuration(servant, new ItemStack(Items.BREAD), 32));
        // Food starts at 10 so a single point of gain is visible; no food is in the inventory, so
        // the gain can only come from the worn curios.
        servant.setFoodState(10, 0, 0);
        // 100 ticks is expected to give exactly one point, 10 to 11, no more.
        host.tick(100);
        assertEquals(11, servant.getFoodLevel());
    }

    @Test
    void abilityHooksTickSkipCooldownsAndFindTheTotem() {
        var servant = wearing(ModItems.ANTIDOTE_VESSEL, ModItems.NOVELTY_DRINKING_HAT, ModItems.CHORUS_TOTEM);
        servant.addEffect(new MobEffectInstance(MobEffects.POISON, 200));
        // tickAbilities returns true when some ability acted; here the antidote effect is expected
        // to strip the poison that was just added.
        assertTrue(ArtifactsCompat.tickAbilities(servant));
        assertFalse(servant.hasEffect(MobEffects.POISON));
        // Puts the hat on a 5-second cooldown so the two runs below differ only in whether
        // cooled-down items count.
        cooldown(servant, ModItems.NOVELTY_DRINKING_HAT, 5);
        // Folds every USE_DURATION_MULTIPLIER factor by multiplying it into the running total,
        // starting at 1.0. With skip true the hat on cooldown is left out and the total stays 1.0;
        // with skip false the hat's factor is applied: 1.0 × 0.5 = 0.5.
        for (boolean skip : new boolean[] {true, false}) {
            assertEquals(skip ? 1.0F : 0.5F, ArtifactsCompat.reduceAbilities(ModDataComponents.USE_DURATION_MULTIPLIER, servant,
                    skip, true, 1.0F, (Factor factor, ItemStack stack, Float total) -> factor.value() * total));
        }
        assertTrue(ArtifactsCompat.findDeathProtectionItem(servant).is(ModItems.CHORUS_TOTEM));
        // After the protection triggers, the totem is no longer offered, so a second lethal hit
        // would not be saved by it.
        ArtifactsCompat.onDeathProtectionTriggered(servant);
        assertTrue(ArtifactsCompat.findDeathProtectionItem(servant).isEmpty());
    }

    @Test
    void cooldownsStartOnTheirDamageKeepTheLongestAndExpire() {
        var servant = wearing(ModItems.CROSS_NECKLACE, ModItems.ONION_RING, ModItems.WITHERED_BRACELET);
        var fireOnly = worn(servant, ModItems.ONION_RING);
        // Limits the onion ring's post-damage cooldown to damage in the is_fire tag, lasting 5.
        fireOnly.set(ModDataComponents.POST_DAMAGE_COOLDOWN, new PostDamageCooldown(5,
                Optional.of(TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("is_fire")))));
        // Generic damage is not in is_fire, so it starts the necklace's cooldown but leaves the
        // fire-only ring ready.
        ArtifactsCompat.applyPostDamageCooldown(servant, servant.damageSources().generic());
        assertTrue(ArtifactsCompat.isOnCooldown(servant, worn(servant, ModItems.CROSS_NECKLACE)));
        assertFalse(ArtifactsCompat.isOnCooldown(servant, fireOnly));

        var zombie = new Zombie(EntityType.ZOMBIE, host.level);
        host.level.addFreshEntity(zombie);
        var bracelet = worn(servant, ModItems.WITHERED_BRACELET);
        // A generic source built by hand with the servant as attacker does not trigger the
        // bracelet or start its cooldown.
        assertFalse(ArtifactsCompat.applyAttackEffects(zombie, servant.damageSources().source(DamageTypes.GENERIC, servant)));
        assertFalse(ArtifactsCompat.isOnCooldown(servant, bracelet));
        // A real melee hit goes through the servant's attack path, so the bracelet withers the
        // zombie and starts its cooldown.
        servant.doHurtTarget(zombie);
        assertTrue(zombie.hasEffect(MobEffects.WITHER) && ArtifactsCompat.isOnCooldown(servant, bracelet));

        // A 3-second cooldown followed by a 1-second one: the longer one must win.
        cooldown(servant, ModItems.ONION_RING, 3);
        cooldown(servant, ModItems.ONION_RING, 1);
        // After 40 ticks (2 s) the ring is still cooling; had the 1-second cooldown replaced it,
        // it would have ended after 20 ticks.
        host.tick(40);
        assertTrue(ArtifactsCompat.isOnCooldown(servant, fireOnly));
        // At 60 ticks (3 s) the longest cooldown has run out.
        host.tick(20);
        assertFalse(ArtifactsCompat.isOnCooldown(servant, fireOnly));
    }

    @Test
    void endermenAndPiglinsIgnoreAServantWearingTheirRelic() {
        var servant = wearing(ItemRegistry.ENDERS_HAND);
        var enderman = new EnderMan(EntityType.ENDERMAN, host.level);
        var piglin = new Piglin(EntityType.PIGLIN, host.level);
        // Setting the target on a servant with Ender's Hand is undone at once for the enderman but
        // not for the piglin.
        enderman.setTarget(servant);
        piglin.setTarget(servant);
        assertNull(enderman.getTarget());
        assertSame(servant, piglin.getTarget());
        // The return value is not asserted here; the piglin check below shows whether the ring
        // went on.
        CuriosCompat.tryEquipOne(servant, new ItemStack(ItemRegistry.BASTION_RING));
        // Clearing first makes the next call set a new target instead of repeating the current
        // one.
        piglin.setTarget(null);
        piglin.setTarget(servant);
        assertNull(piglin.getTarget());
    }

    @Test
    void slippingBlockSpeedAndJellyfishGravityFollowTheRelics() {
        var skater = wearing(ItemRegistry.ROLLER_SKATES);
        var breaker = wearing(ItemRegistry.ICE_BREAKER, ItemRegistry.JELLYFISH_NECKLACE);
        // Two ticks let the relics apply to both servants before the events are posted.
        host.tick(2);
        // Roller skates turn a friction of 0.6 into 1.075 and lift a 0.4 block speed factor to
        // 1.0; exact float equality is intended.
        assertEquals(1.075F, NeoForge.EVENT_BUS.post(new LivingSlippingEvent(skater, 0.6F)).getFriction());
        assertEquals(1.0F, NeoForge.EVENT_BUS.post(new EntityBlockSpeedFactorEvent(skater, 0.4F)).getSpeedFactor());
        // The ice breaker brings slippery 0.98 friction down to 0.6 but leaves the 0.4 speed
        // factor alone.
        assertEquals(0.6F, NeoForge.EVENT_BUS.post(new LivingSlippingEvent(breaker, 0.98F)).getFriction());
        assertEquals(0.4F, NeoForge.EVENT_BUS.post(new EntityBlockSpeedFactorEvent(breaker, 0.4F)).getSpeedFactor());

        var gravity = breaker.getAttribute(Attributes.GRAVITY);
        var jellyfish = ResourceLocation.fromNamespaceAndPath("relics", "jellyfish_necklace_generic.gravity");
        // The block one above the feet is treated as eye level; filling it with water must add the
        // jellyfish gravity modifier on the next tick.
        var eye = breaker.blockPosition().above();
        host.level.setBlockAndUpdate(eye, Blocks.WATER.defaultBlockState());
        host.tick(1);
        assertTrue(gravity.hasModifier(jellyfish));
        // Replacing the water with air must remove the modifier again after one tick.
        host.level.setBlockAndUpdate(eye, Blocks.AIR.defaultBlockState());
        host.tick(1);
        assertFalse(gravity.hasModifier(jellyfish));
    }

    @Test
    void rollerSkatesSpeedASprintingServantThroughItsPlayerProxyUntilTakenOff() {
        var servant = wearing(ItemRegistry.ROLLER_SKATES);
        // STAY keeps the servant from walking off, so only the sprint state decides the speed
        // modifier.
        servant.setCurrentOrder(ServantOrder.STAY);
        servant.setOnGround(true);
        servant.setSprinting(true);
        host.tick(1);
        var speed = servant.getAttribute(Attributes.MOVEMENT_SPEED);
        var skates = ResourceLocation.fromNamespaceAndPath("relics", "roller_skates_generic.movement_speed");
        assertTrue(speed.hasModifier(skates));
        // Shrinking the worn stack to zero counts as taking the skates off; one tick later the
        // modifier must be gone.
        worn(servant, ItemRegistry.ROLLER_SKATES).shrink(1);
        host.tick(1);
        assertFalse(speed.hasModifier(skates));
    }
}
