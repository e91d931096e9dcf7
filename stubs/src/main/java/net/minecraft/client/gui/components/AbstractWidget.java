// Stand-in for Minecraft's AbstractWidget: bounds, message, tooltip, focus and clicks inside the bounds.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int width;
    protected int height;
    private final int x;
    private final int y;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;
    protected boolean isHovered;
    public boolean active = true;
    public boolean visible = true;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public final void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!this.visible) {
            return;
        }
        this.isHovered = isMouseOver(mouseX, mouseY);
        renderWidget(guiGraphics, mouseX, mouseY, partialTick);
        if (this.isHovered && this.tooltip != null) {
            guiGraphics.renderTooltip(Minecraft.getInstance().font, this.tooltip.message(), mouseX, mouseY);
        }
    }

    protected abstract void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

    // Draws the message centred in the widget, as the real widgets do.
    protected void renderString(GuiGraphics guiGraphics) {
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, this.message, this.x + this.width / 2, this.y + (this.height - 8) / 2, 0xFFFFFF);
    }

    public void onClick(double mouseX, double mouseY) {
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!this.active || !this.visible || button != 0 || !isMouseOver(mouseX, mouseY)) {
            return false;
        }
        onClick(mouseX, mouseY);
        return true;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
    }

    public boolean isHoveredOrFocused() {
        return this.isHovered || this.focused;
    }

    public boolean isActive() {
        return this.visible && this.active;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isFocused() {
        return this.focused;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public Component getMessage() {
        return this.message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }
}
