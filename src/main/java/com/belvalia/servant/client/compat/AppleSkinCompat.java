/*
 * Draws AppleSkin's exhaustion and saturation HUD overlays at caller-given positions, reusing
 * AppleSkin's own drawing code. Each method first checks the matching AppleSkin config toggle and
 * whether a local player exists.
 */
package com.belvalia.servant.client.compat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;

import squeek.appleskin.ModConfig;
import squeek.appleskin.client.HUDOverlayHandler;

public final class AppleSkinCompat {
    private AppleSkinCompat() {
    }

    public static void renderExhaustion(final GuiGraphics guiGraphics, final int right, final int y, final float exhaustion) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Nothing is drawn outside a world, where player is null, or when the user has turned this
        // AppleSkin overlay off.
        if (player == null || !ModConfig.SHOW_FOOD_EXHAUSTION_UNDERLAY.get()) {
            return;
        }
        HUDOverlayHandler.drawExhaustionOverlay(exhaustion, player, guiGraphics, right, y, 1.0F);
    }

    public static void renderSaturation(final GuiGraphics guiGraphics, final int right, final int y, final float saturation) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || !ModConfig.SHOW_SATURATION_OVERLAY.get()) {
            return;
        }
        // The gui tick count comes from the running client and is handed to AppleSkin along with
        // the saturation value to draw.
        HUDOverlayHandler.drawSaturationOverlay(0.0f, saturation, player, guiGraphics, right, y, 1.0F, minecraft.gui.getGuiTicks());
    }
}
