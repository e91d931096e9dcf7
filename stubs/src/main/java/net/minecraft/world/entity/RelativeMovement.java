// Stand-in for Minecraft's RelativeMovement (teleports here are absolute).
package net.minecraft.world.entity;

public enum RelativeMovement {
}
