// Stand-in for Minecraft's AbstractSliderButton: a 0..1 value, moved by setValue.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    // Public in the stand-in so a run can move the slider as a drag would.
    public void setValue(double value) {
        double previous = this.value;
        this.value = Math.max(0.0D, Math.min(1.0D, value));
        if (previous != this.value) {
            applyValue();
        }
        updateMessage();
    }
}
