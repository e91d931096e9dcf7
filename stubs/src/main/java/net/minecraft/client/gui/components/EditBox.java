// Stand-in for Minecraft's EditBox: a text field typed at its end, limited to its max length.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private static final ResourceLocation SPRITE = ResourceLocation.withDefaultNamespace("widget/text_field");
    private final Font font;
    private String value = "";
    private int maxLength = 32;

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

    public void insertText(String text) {
        setValue(this.value + text);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused() || keyCode != GLFW.GLFW_KEY_BACKSPACE) {
            return false;
        }
        if (!this.value.isEmpty()) {
            this.value = this.value.substring(0, this.value.length() - 1);
        }
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused() || Character.isISOControl(codePoint)) {
            return false;
        }
        insertText(String.valueOf(codePoint));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.blitSprite(SPRITE, getX(), getY(), this.width, this.height);
        guiGraphics.drawString(this.font, this.value, getX() + 4, getY() + (this.height - 8) / 2, 0xE0E0E0, true);
    }
}
