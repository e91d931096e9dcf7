// Stand-in for Minecraft's DamageType: a damage kind's message id and food exhaustion.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
