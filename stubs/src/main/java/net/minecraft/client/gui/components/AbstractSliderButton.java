// Stand-in for Minecraft's AbstractSliderButton: a 0..1 value set by clicks or setValue.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractSliderButton extends AbstractWidget {
    private static final ResourceLocation SLIDER = ResourceLocation.withDefaultNamespace("widget/slider");
    private static final ResourceLocation HANDLE = ResourceLocation.withDefaultNamespace("widget/slider_handle");
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mouseX, double mouseY) {
        setValue((mouseX - (getX() + 4)) / (this.width - 8));
    }

    // Public in the stand-in so a run can move the slider as a drag would.
    public void setValue(double value) {
        double previous = this.value;
        this.value = Math.max(0.0D, Math.min(1.0D, value));
        if (previous != this.value) {
            applyValue();
        }
        updateMessage();
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.blitSprite(SLIDER, getX(), getY(), this.width, this.height);
        guiGraphics.blitSprite(HANDLE, getX() + (int) (this.value * (this.width - 8)), getY(), 8, this.height);
        renderString(guiGraphics);
    }
}
