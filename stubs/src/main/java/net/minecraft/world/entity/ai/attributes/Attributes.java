// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these nine attributes exist in this stub, unlike Minecraft, which registers many more, such
 * as armor.
 */
public final class Attributes {
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", 2.0D, 0.0D, 2048.0D, false);
    public static final Holder<Attribute> ATTACK_SPEED = register("generic.attack_speed", 4.0D, 0.0D, 1024.0D, true);
    public static final Holder<Attribute> FOLLOW_RANGE = register("generic.follow_range", 32.0D, 0.0D, 2048.0D, false);
    public static final Holder<Attribute> GRAVITY = register("generic.gravity", 0.08D, -1.0D, 1.0D, true);
    public static final Holder<Attribute> JUMP_STRENGTH = register("generic.jump_strength", 0.42D, 0.0D, 32.0D, true);
    public static final Holder<Attribute> MAX_ABSORPTION = register("generic.max_absorption", 0.0D, 0.0D, 2048.0D, true);
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20.0D, 1.0D, 1024.0D, true);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.7D, 0.0D, 1024.0D, true);
    public static final Holder<Attribute> STEP_HEIGHT = register("generic.step_height", 0.6D, 0.0D, 10.0D, true);

    private static Holder<Attribute> register(String name, double defaultValue, double min, double max, boolean syncable) {
        Attribute attribute = new RangedAttribute("attribute.name." + name, defaultValue, min, max).setSyncable(syncable);
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace(name), attribute);
    }
}
