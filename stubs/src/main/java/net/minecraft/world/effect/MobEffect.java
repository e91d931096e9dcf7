// Stand-in for Minecraft's MobEffect: a status effect kind (its per-tick behaviour is left plain).
package net.minecraft.world.effect;

public class MobEffect {
}
