// Stand-in for Minecraft's MobEffect (no per-tick behaviour).
package net.minecraft.world.effect;

public class MobEffect {
}
