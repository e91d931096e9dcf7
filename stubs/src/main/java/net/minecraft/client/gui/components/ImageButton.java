// Stand-in for Minecraft's ImageButton: a button with no message; its sprites are not drawn.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class ImageButton extends Button {
    public ImageButton(int x, int y, int width, int height, WidgetSprites sprites, Button.OnPress onPress) {
        super(x, y, width, height, Component.empty(), onPress);
    }
}
