/*
 * Tracks a servant's hunger as a food level from 0 to 20, a saturation level, an exhaustion level
 * and a tick timer. The servant is expected to call tick once per tick. Each tick first spends
 * stored exhaustion, taking saturation before food. It then runs at most one timed branch: fast
 * healing paid from saturation at full food, slow healing at 18 food or more, or starvation damage
 * at 0 food. Peaceful difficulty adds passive recovery on top. eat and addExhaustion feed the
 * model, and save/load persist it under fixed tag keys, clamping values on the way in.
 */
package com.belvalia.servant.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.GameRules;

public final class ServantFoodData {
    public static final int MAX_FOOD_LEVEL = 20;
    public static final float MAX_EXHAUSTION_LEVEL = 40.0F;
    /**
     * Every 4 points of exhaustion spent cost one saturation point, or one food point once
     * saturation is empty.
     */
    private static final float EXHAUSTION_STEP = 4.0F;

    private int foodLevel = MAX_FOOD_LEVEL;
    private int lastFoodLevel = MAX_FOOD_LEVEL;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    /**
     * Counts ticks toward the next heal or starvation hit; it is shared by all three branches in
     * tick.
     */
    private int tickTimer;

    public void eat(FoodProperties food) {
        // A null food is ignored rather than thrown on.
        if (food == null) {
            return;
        }

        addFood(food.nutrition(), food.saturation());
    }

    public void tick(ServantEntity servant) {
        Difficulty difficulty = servant.level().getDifficulty();
        // Snapshot taken before exhaustion is spent, so after tick this holds the food level from
        // the start of the tick.
        this.lastFoodLevel = this.foodLevel;
        // Only one exhaustion step is spent per tick, so a full 40 drains over nine ticks and
        // leaves exactly 4.
        this.consumeExhaustion(difficulty);
        boolean naturalRegen = servant.level().getGameRules().getBoolean(GameRules.RULE_NATURAL_REGENERATION);
        // The health-above-zero check keeps a dead servant from counting as hurt.
        boolean hurt = servant.getHealth() > 0.0F && servant.getHealth() < servant.getMaxHealth();

        // Fast regen every 10 ticks heals min(saturation, 6) / 6 health and adds the same min as
        // exhaustion; with saturation 5 it heals about 0.83 and adds 5 exhaustion.
        if (naturalRegen && this.saturationLevel > 0.0F && hurt && this.foodLevel >= MAX_FOOD_LEVEL) {
            this.tickTimer++;
            if (this.tickTimer >= 10) {
                float heal = Math.min(this.saturationLevel, 6.0F);
                servant.heal(heal / 6.0F);
                this.addExhaustion(heal);
                this.tickTimer = 0;
            }
        } else if (naturalRegen && this.foodLevel >= 18 && hurt) {
            this.tickTimer++;
            if (this.tickTimer >= 80) {
                servant.heal(1.0F);
                this.addExhaustion(6.0F);
                this.tickTimer = 0;
            }
        } else if (this.foodLevel <= 0) {
            this.tickTimer++;
            if (this.tickTimer >= 80) {
                // && binds tighter than ||, so HARD always hurts, NORMAL hurts down to 1 health,
                // and other difficulties only above 10 health.
                if (servant.getHealth() > 10.0F || difficulty == Difficulty.HARD || servant.getHealth() > 1.0F && difficulty == Difficulty.NORMAL) {
                    servant.hurt(servant.damageSources().starve(), 1.0F);
                }
                this.tickTimer = 0;
            }
        } else {
            // No branch applies, so the interval starts over the next time one does.
            this.tickTimer = 0;
        }

        if (difficulty == Difficulty.PEACEFUL && naturalRegen) {
            this.tickPeacefulRecovery(servant);
        }
    }

    void consumeExhaustion(Difficulty difficulty) {
        // The comparison is strict, so exactly 4 exhaustion is left unspent.
        if (this.exhaustionLevel <= EXHAUSTION_STEP) {
            return;
        }

        this.exhaustionLevel -= EXHAUSTION_STEP;
        if (this.saturationLevel > 0.0F) {
            this.saturationLevel = Math.max(this.saturationLevel - 1.0F, 0.0F);
        } else if (difficulty != Difficulty.PEACEFUL) {
            this.foodLevel = Math.max(this.foodLevel - 1, 0);
        }
    }

    private void tickPeacefulRecovery(ServantEntity servant) {
        // Gated on the servant's own tick count, so this heals 1 health once every 20 ticks.
        if (servant.getHealth() < servant.getMaxHealth() && servant.tickCount % 20 == 0) {
            servant.heal(1.0F);
        }

        if (this.saturationLevel < 20.0F && servant.tickCount % 20 == 0) {
            this.saturationLevel = Math.min(20.0F, this.saturationLevel + 1.0F);
        }

        // Adds one food every 10 ticks, and needsFood stops it at 20.
        if (this.needsFood() && servant.tickCount % 10 == 0) {
            this.foodLevel++;
        }
    }

    void addFood(int foodAmount, float saturationAmount) {
        this.foodLevel = Mth.clamp(this.foodLevel + foodAmount, 0, MAX_FOOD_LEVEL);
        // Saturation is capped at the new food level: food 6 with saturation 4 plus 9.6 ends at
        // saturation 6.
        this.saturationLevel = Mth.clamp(this.saturationLevel + saturationAmount, 0.0F, this.foodLevel);
    }

    public void addExhaustion(float amount) {
        // The negated test also rejects NaN, along with zero and negative amounts.
        if (!(amount > 0.0F)) {
            return;
        }

        this.exhaustionLevel = Math.min(this.exhaustionLevel + amount, MAX_EXHAUSTION_LEVEL);
    }

    public boolean needsFood() {
        return this.foodLevel < MAX_FOOD_LEVEL;
    }

    public int getFoodLevel() {
        return this.foodLevel;
    }

    public int getLastFoodLevel() {
        return this.lastFoodLevel;
    }

    public float getSaturationLevel() {
        return this.saturationLevel;
    }

    public float getExhaustionLevel() {
        return this.exhaustionLevel;
    }

    void setState(int foodLevel, float saturationLevel, float exhaustionLevel) {
        this.foodLevel = Mth.clamp(foodLevel, 0, MAX_FOOD_LEVEL);
        // lastFoodLevel is matched to the new level so the reset does not read as a change in
        // food.
        this.lastFoodLevel = this.foodLevel;
        // Saturation is bounded by the already clamped food level, as in addFood.
        this.saturationLevel = Mth.clamp(saturationLevel, 0.0F, this.foodLevel);
        this.exhaustionLevel = Mth.clamp(exhaustionLevel, 0.0F, MAX_EXHAUSTION_LEVEL);
    }

    public void save(CompoundTag tag) {
        tag.putInt("foodLevel", this.foodLevel);
        // The timer is saved so a partly counted interval resumes after reload; lastFoodLevel is
        // not saved.
        tag.putInt("foodTickTimer", this.tickTimer);
        tag.putFloat("foodSaturationLevel", this.saturationLevel);
        tag.putFloat("foodExhaustionLevel", this.exhaustionLevel);
    }

    public void load(CompoundTag tag) {
        // Without a foodLevel key, the current values stay untouched.
        if (tag == null || !tag.contains("foodLevel")) {
            return;
        }

        this.foodLevel = Mth.clamp(tag.getInt("foodLevel"), 0, MAX_FOOD_LEVEL);
        this.lastFoodLevel = this.foodLevel;
        this.tickTimer = Math.max(0, tag.getInt("foodTickTimer"));
        // Here saturation is bounded by 20, not by the loaded food level.
        this.saturationLevel = Mth.clamp(tag.getFloat("foodSaturationLevel"), 0.0F, 20.0F);
        this.exhaustionLevel = Mth.clamp(tag.getFloat("foodExhaustionLevel"), 0.0F, MAX_EXHAUSTION_LEVEL);
    }
}
