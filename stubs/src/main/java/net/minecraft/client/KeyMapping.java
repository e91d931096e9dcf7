// Stand-in for Minecraft's KeyMapping: counts presses (press() stands in for the keyboard) for consumeClick.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public String getName() {
        return this.name;
    }

    public boolean consumeClick() {
        return this.clickCount > 0 && this.clickCount-- > 0;
    }

    /**
     * Compares keyCode only; Minecraft's KeyMapping checks scanCode when keyCode is unknown.
     */
    public boolean matches(int keyCode, int scanCode) {
        return keyCode == this.keyCode;
    }

    public void press() {
        this.clickCount++;
    }
}
