// Stand-in for Minecraft's Gui (the HUD): only its tick counter.
package net.minecraft.client.gui;

public class Gui {
    private int tickCount;

    public void tick(boolean paused) {
        this.tickCount++;
    }

    public int getGuiTicks() {
        return this.tickCount;
    }
}
