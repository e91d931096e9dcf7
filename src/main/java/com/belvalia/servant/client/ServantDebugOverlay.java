/*
 * Draws a toggleable HUD box with the AI debug text of one nearby servant. registerKeyMapping
 * registers the key and, on its first call, adds the tick and render listeners to the game bus.
 * The tick listener flips the shared enabled flag on key presses. The render listener then picks a
 * servant, splits its debug string into lines and draws them over a dark backdrop.
 */
package com.belvalia.servant.client;

import com.belvalia.servant.entity.ServantEntity;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public final class ServantDebugOverlay {
    /**
     * Defaults to the B key; both strings are translation keys for the controls menu.
     */
    private static final KeyMapping DEBUG_KEY = new KeyMapping(
            "key.servant.debug_overlay",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B,
            "key.categories.servant"
    );

    /**
     * Guards registerGameBus so that a repeated key registration event does not add duplicate
     * listeners.
     */
    private static boolean registeredGameBus;
    private static boolean enabled;

    private ServantDebugOverlay() {
    }

    public static void registerKeyMapping(final RegisterKeyMappingsEvent event) {
        event.register(DEBUG_KEY);
        registerGameBus();
    }

    private static void registerGameBus() {
        if (registeredGameBus) {
            return;
        }
        NeoForge.EVENT_BUS.addListener(ServantDebugOverlay::onClientTick);
        NeoForge.EVENT_BUS.addListener(ServantDebugOverlay::onRenderGui);
        registeredGameBus = true;
    }

    private static void onClientTick(final ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // consumeClick drains every press queued since the last tick, so two presses in one tick
        // flip the flag twice and leave it unchanged. Presses made while a screen is open are
        // still consumed and dropped, so they cannot toggle the overlay later.
        while (DEBUG_KEY.consumeClick()) {
            if (minecraft.screen == null) {
                enabled = !enabled;
            }
        }
    }

    private static void onRenderGui(final RenderGuiEvent.Post event) {
        if (!enabled) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // Both checks are required because selectedDebugServant dereferences player and level.
        if (minecraft.player == null || minecraft.level == null) {
            return;
        }

        ServantEntity servant = selectedDebugServant(minecraft);
        if (servant == null) {
            // The header still shows when no candidate exists, so an enabled overlay is always
            // visible.
            drawLines(event.getGuiGraphics(), List.of("Servant AI Debug", "No assistant debug data nearby"));
            return;
        }

        List<String> lines = new ArrayList<>();
        lines.add("Servant AI Debug");
        // Distance is the square root of the squared distance, truncated by the int cast; 30.25
        // gives 5.5, which is shown as 5.
        lines.add(servant.getServantName() + " #" + servant.getId() + " dist:" + (int) Math.sqrt(minecraft.player.distanceToSqr(servant)));
        // The escaped regex splits on a literal pipe, and blank segments are dropped, so "a | |b"
        // yields the lines "a" and "b".
        for (String part : servant.getAssistantDebugState().split("\\|")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                lines.add(trimmed);
            }
        }
        drawLines(event.getGuiGraphics(), lines);
    }

    private static ServantEntity selectedDebugServant(final Minecraft minecraft) {
        // The servant under the crosshair wins only if its debug state is non-blank. Otherwise the
        // nearest servant by squared distance is chosen from a box grown 24 blocks in every
        // direction. Because the box is axis-aligned, a corner candidate can be farther than 24
        // blocks away. The result is null when there is none.
        if (minecraft.crosshairPickEntity instanceof ServantEntity servant && !servant.getAssistantDebugState().isBlank()) {
            return servant;
        }

        return minecraft.level.getEntitiesOfClass(
                        ServantEntity.class,
                        minecraft.player.getBoundingBox().inflate(24.0D),
                        candidate -> !candidate.getAssistantDebugState().isBlank()
                ).stream()
                .min(Comparator.comparingDouble(candidate -> candidate.distanceToSqr(minecraft.player)))
                .orElse(null);
    }

    private static void drawLines(final GuiGraphics guiGraphics, final List<String> lines) {
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        int x = 6;
        int y = 6;
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, font.width(line));
        }
        // Each line takes 10 pixels, plus 6 for padding; three lines give a height of 36.
        int height = lines.size() * 10 + 6;
        // The translucent black ARGB backdrop starts 3 pixels up and to the left of the text and
        // is sized to the widest line.
        guiGraphics.fill(x - 3, y - 3, x + width + 5, y + height - 3, 0xAA000000);
        for (int i = 0; i < lines.size(); i++) {
            // The header row uses its own colour so it stands out from the data lines.
            int color = i == 0 ? 0x55FFFF : 0xE8E8E8;
            guiGraphics.drawString(font, lines.get(i), x, y + i * 10, color, false);
        }
    }
}
