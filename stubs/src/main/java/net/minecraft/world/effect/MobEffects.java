// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers five vanilla effects by id; each is a bare MobEffect that does nothing.
 */
public final class MobEffects {
    public static final Holder<MobEffect> DIG_SPEED = register("haste");
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing");
    public static final Holder<MobEffect> HUNGER = register("hunger");
    public static final Holder<MobEffect> POISON = register("poison");
    public static final Holder<MobEffect> WITHER = register("wither");

    private static Holder<MobEffect> register(String name) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(name), new MobEffect());
    }
}
