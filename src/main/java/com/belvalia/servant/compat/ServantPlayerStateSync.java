/*
 * Mirrors a servant's state onto a fake player and back. prepare copies position, movement, flags,
 * attributes, health, effects and food from the servant onto the player, and first advances the
 * player's item cooldowns by the game time since the previous prepare. reconcile copies health,
 * absorption, fire ticks, effects and food back from the player. Calling reconcile without a prior
 * prepare would push the fake player's own stale values onto the servant.
 * reconcileAttributeNamespace mirrors attribute modifiers in one namespace from the player to the
 * servant. The only shared state is the static map of last cooldown ticks, keyed weakly by fake
 * player.
 */
package com.belvalia.servant.compat;

import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.mixin.EntityWaterStateAccessor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.util.FakePlayer;

public final class ServantPlayerStateSync {
    /**
     * Caps how many cooldown ticks one catch-up may run, so a long gap costs at most 12000 calls
     * to tick().
     */
    private static final long MAX_COOLDOWN_CATCH_UP_TICKS = 12000L;
    /**
     * Weak keys let an entry disappear once its fake player is no longer referenced elsewhere; the
     * value is the game time of that player's last prepare.
     */
    private static final Map<FakePlayer, Long> LAST_COOLDOWN_TICK = new WeakHashMap<>();

    private ServantPlayerStateSync() {
    }

    public static void prepare(FakePlayer player, ServerLevel level, ServantEntity servant) {
        advanceCooldowns(player, level.getGameTime());

        // Forced to survival on every prepare, so behaviour that depends on game mode follows
        // survival rules whatever mode the fake player had before.
        player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        player.moveTo(servant.getX(), servant.getY(), servant.getZ(), servant.getYRot(), servant.getXRot());
        player.setYHeadRot(servant.getYHeadRot());
        player.setYBodyRot(servant.yBodyRot);
        // Fluid state is recomputed after moveTo so it reflects the servant's position; the
        // eye-in-water flag is then overwritten through the mixin accessor with the servant's own
        // value.
        player.updateFluidHeightAndDoFluidPushing();
        ((EntityWaterStateAccessor) player).servant$setWasEyeInWater(servant.isEyeInFluid(FluidTags.WATER));
        player.setDeltaMovement(servant.getDeltaMovement());
        player.setOnGround(servant.onGround());
        player.setShiftKeyDown(servant.isShiftKeyDown());
        player.setSprinting(servant.isSprinting());
        player.setSwimming(servant.isSwimming());
        player.tickCount = servant.tickCount;
        player.fallDistance = servant.fallDistance;
        player.invulnerableTime = servant.invulnerableTime;
        player.setAirSupply(servant.getAirSupply());
        player.setRemainingFireTicks(servant.getRemainingFireTicks());

        // Attributes are copied before health is clamped, so getMaxHealth already reports the
        // servant's maximum; a servant at 30 of 40 keeps 30 instead of being cut to a default
        // maximum of 20.
        player.getAttributes().assignAllValues(servant.getAttributes());
        player.setHealth(Math.min(servant.getHealth(), player.getMaxHealth()));
        player.setAbsorptionAmount(Math.min(servant.getAbsorptionAmount(), player.getMaxAbsorption()));

        // Clearing first drops effects left over from an earlier use; copies are added so ticking
        // on the player does not touch the servant's instances.
        player.removeAllEffects();
        for (MobEffectInstance effect : servant.getActiveEffects()) {
            player.addEffect(new MobEffectInstance(effect));
        }

        FoodData foodData = player.getFoodData();
        foodData.setFoodLevel(servant.getFoodLevel());
        foodData.setSaturation(servant.getSaturationLevel());
        foodData.setExhaustion(servant.getExhaustionLevel());
    }

    public static void reconcile(FakePlayer player, ServantEntity servant) {
        if (!servant.isAlive()) {
            return;
        }

        // Clamped to the servant's own maximum, since the player's maximum can differ after its
        // attributes change.
        servant.setHealth(Math.min(player.getHealth(), servant.getMaxHealth()));
        servant.setAbsorptionAmount(Math.min(player.getAbsorptionAmount(), servant.getMaxAbsorption()));
        servant.setRemainingFireTicks(player.getRemainingFireTicks());

        Set<ResourceLocation> playerEffects = new HashSet<>();
        for (MobEffectInstance effect : player.getActiveEffects()) {
            // orElseThrow throws if an effect holder has no registry key; collected ids mark which
            // effects the servant keeps.
            playerEffects.add(effect.getEffect().unwrapKey().orElseThrow().location());
            servant.addEffect(new MobEffectInstance(effect));
        }
        // Iterates over a copy because removeEffect changes the servant's effect collection while
        // it is being walked.
        for (MobEffectInstance effect : new ArrayList<>(servant.getActiveEffects())) {
            ResourceLocation id = effect.getEffect().unwrapKey().orElseThrow().location();
            if (!playerEffects.contains(id)) {
                servant.removeEffect(effect.getEffect());
            }
        }

        FoodData foodData = player.getFoodData();
        servant.setFoodState(foodData.getFoodLevel(), foodData.getSaturationLevel(), foodData.getExhaustionLevel());
    }

    public static void reconcileAttributeNamespace(FakePlayer player, ServantEntity servant, String namespace) {
        // A null or blank namespace does nothing, rather than matching modifiers with an empty
        // namespace.
        if (namespace == null || namespace.isBlank()) {
            return;
        }

        for (AttributeInstance servantAttribute : servant.getAttributes().getSyncableAttributes()) {
            // The player may lack an attribute the servant syncs; such attributes are skipped,
            // leaving the servant's modifiers unchanged.
            AttributeInstance playerAttribute = player.getAttribute(servantAttribute.getAttribute());
            if (playerAttribute == null) {
                continue;
            }

            Set<ResourceLocation> playerModifierIds = new HashSet<>();
            for (AttributeModifier modifier : playerAttribute.getModifiers()) {
                if (namespace.equals(modifier.id().getNamespace())) {
                    playerModifierIds.add(modifier.id());
                    servantAttribute.addOrUpdateTransientModifier(modifier);
                }
            }

            // Removes servant modifiers in the namespace that the player no longer has; if the
            // player lost "ns:bonus", the servant loses it too, while modifiers from other
            // namespaces stay.
            for (AttributeModifier modifier : new ArrayList<>(servantAttribute.getModifiers())) {
                if (namespace.equals(modifier.id().getNamespace()) && !playerModifierIds.contains(modifier.id())) {
                    servantAttribute.removeModifier(modifier.id());
                }
            }
        }
    }

    // Ticks the fake player's item cooldowns for the game time passed since its last use, up to a cap.
    private static void advanceCooldowns(FakePlayer player, long gameTime) {
        // put records the new time and returns the old one in one step; null means first use, so
        // nothing is caught up, and an equal or earlier time means no tick elapsed.
        Long previousTick = LAST_COOLDOWN_TICK.put(player, gameTime);
        if (previousTick == null || gameTime <= previousTick) {
            return;
        }

        // Previous tick 100 and now 130 runs 30 ticks; a gap of 20000 runs only 12000.
        long elapsed = Math.min(gameTime - previousTick, MAX_COOLDOWN_CATCH_UP_TICKS);
        for (long tick = 0L; tick < elapsed; tick++) {
            player.getCooldowns().tick();
        }
    }
}
