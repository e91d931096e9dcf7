// Stand-in for AppleSkin's HUDOverlayHandler: draws the exhaustion underlay and saturation overlay of a food bar.
package squeek.appleskin.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class HUDOverlayHandler {
    // The underlay grows from the right as exhaustion nears the 4.0 that costs a food point (alpha is plain).
    public static void drawExhaustionOverlay(float exhaustion, Player player, GuiGraphics guiGraphics, int right, int top, float alpha) {
        int width = (int) (Math.min(1.0F, exhaustion / 4.0F) * 81);
        if (width > 0) {
            guiGraphics.blitSprite(sprite("exhaustion"), right - width, top, width, 9);
        }
    }

    // Each icon, filled right to left, shows two saturation points: full, half or none.
    public static void drawSaturationOverlay(float saturationGained, float saturationLevel, Player player, GuiGraphics guiGraphics,
                                             int right, int top, float alpha, int guiTicks) {
        float saturation = saturationLevel + saturationGained;
        for (int i = 0; i < 10 && saturation > i * 2; i++) {
            guiGraphics.blitSprite(sprite(saturation >= i * 2 + 2 ? "saturation_full" : "saturation_half"), right - i * 8 - 9, top, 9, 9);
        }
    }

    private static ResourceLocation sprite(String name) {
        return ResourceLocation.fromNamespaceAndPath("appleskin", name);
    }
}
