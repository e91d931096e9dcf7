// Stand-in for Minecraft's Tooltip: made for widgets, which the stand-in does not draw it for.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    public static Tooltip create(Component message) {
        return new Tooltip();
    }
}
