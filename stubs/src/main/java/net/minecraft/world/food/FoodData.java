// Stand-in for Minecraft's FoodData: a player's food, saturation and exhaustion (plain: hunger does not tick).
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    private void add(int food, float saturation) {
        this.foodLevel = Math.min(food + this.foodLevel, 20);
        this.saturationLevel = Math.min(saturation + this.saturationLevel, this.foodLevel);
    }

    public void eat(int food, float saturationModifier) {
        this.add(food, food * saturationModifier * 2.0F);
    }

    public void eat(FoodProperties food) {
        this.add(food.nutrition(), food.saturation());
    }

    public int getFoodLevel() {
        return this.foodLevel;
    }

    public boolean needsFood() {
        return this.foodLevel < 20;
    }

    public float getExhaustionLevel() {
        return this.exhaustionLevel;
    }

    public float getSaturationLevel() {
        return this.saturationLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void setSaturation(float saturation) {
        this.saturationLevel = saturation;
    }

    public void setExhaustion(float exhaustion) {
        this.exhaustionLevel = exhaustion;
    }
}
