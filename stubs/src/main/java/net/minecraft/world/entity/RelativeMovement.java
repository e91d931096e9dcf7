// Stand-in for Minecraft's RelativeMovement: which teleport coordinates are relative (every teleport here is absolute).
package net.minecraft.world.entity;

public enum RelativeMovement {
}
