// Stand-in for Minecraft's GuiEventListener: a screen's input children; only a focused one takes keys.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean charTyped(char codePoint, int modifiers) {
        return false;
    }

    default boolean isFocused() {
        return false;
    }
}
