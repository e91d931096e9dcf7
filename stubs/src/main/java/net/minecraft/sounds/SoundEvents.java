// Stand-in for Minecraft's SoundEvents: the sound events the mod names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent GENERIC_EAT = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.generic.eat"));
}
