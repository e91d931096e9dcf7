// Stand-in for Minecraft's ClickType: the kinds of slot clicks.
package net.minecraft.world.inventory;

public enum ClickType {
    QUICK_MOVE
}
