// Stand-in for Minecraft's AbstractWidget: bounds and message; drawing records the message centred.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int width;
    protected int height;
    protected final int x;
    protected final int y;
    private Component message;
    public boolean active = true;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Only the message text is recorded, with no button background; inactive widgets are drawn
        // the same, whereas Minecraft greys their text.
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, this.message, this.x + this.width / 2, this.y + (this.height - 8) / 2, 0xFFFFFF);
    }

    public void onClick(double mouseX, double mouseY) {
    }

    public Component getMessage() {
        return this.message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    // Tooltips are not drawn by the stand-in.
    public void setTooltip(Tooltip tooltip) {
    }
}
