// Stand-in for Minecraft's EditBox: a text field holding its value, limited to its max length; a click focuses it for typing.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(this.value);
    }

    public void setValue(String text) {
        this.value = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        this.focused = true;
    }

    @Override
    public boolean isFocused() {
        return this.focused;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (this.focused) {
            // Any character is appended at the end, not at a cursor, and none is filtered out.
            setValue(this.value + codePoint);
        }
        return this.focused;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only Backspace is handled, always removing the last character; Minecraft also handles
        // cursor, Delete and clipboard keys.
        if (!this.focused || keyCode != GLFW.GLFW_KEY_BACKSPACE) {
            return false;
        }
        this.value = this.value.isEmpty() ? this.value : this.value.substring(0, this.value.length() - 1);
        return true;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.drawString(this.font, this.value, this.x + 4, this.y + (this.height - 8) / 2, 0xE0E0E0, true);
    }
}
