// Stand-in for Minecraft's ChatFormatting: the text formats the mod names.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, LIGHT_PURPLE
}
