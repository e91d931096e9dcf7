// Stand-in for Minecraft's Font: every character is 6 px wide; world text is recorded.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / 6));
    }

    // Records the text at the matrix origin (where the label is anchored), not per glyph.
    public int drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
            MultiBufferSource bufferSource, DisplayMode displayMode, int backgroundColor, int packedLight) {
        String line = text.getString();
        if (bufferSource instanceof MultiBufferSource.BufferSource source) {
            source.recorded().add("text3d " + MultiBufferSource.coords(matrix.m30(), matrix.m31(), matrix.m32()) + " " + line);
        }
        return (int) x + width(line);
    }

    public enum DisplayMode {
        NORMAL
    }
}
