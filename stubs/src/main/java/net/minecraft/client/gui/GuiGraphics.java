// Stand-in for Minecraft's GuiGraphics: records text, fills and sprites as readable lines ("text 10,20 Hello"), placed by the pose; other drawing is dropped.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class GuiGraphics {
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    public List<String> recorded() {
        return this.bufferSource.recorded();
    }

    public PoseStack pose() {
        return this.pose;
    }

    private void record(String kind, int x, int y, String rest) {
        Matrix4f matrix = this.pose.last().pose();
        // Only the pose's translation and x/y scale place the point, so rotation and shear are
        // ignored.
        recorded().add(kind + " " + Math.round(matrix.m30() + matrix.m00() * x) + "," + Math.round(matrix.m31() + matrix.m11() * y) + " " + rest);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        record("fill", minX, minY, (maxX - minX) + "x" + (maxY - minY) + " #" + Integer.toHexString(color));
    }

    /**
     * Draws nothing in this stub, unlike Minecraft; the blit, item and tooltip methods below are
     * empty too.
     */
    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        record("sprite", x, y, width + "x" + height + " " + sprite);
    }

    public void blit(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int width, int height) {
    }

    public void blit(ResourceLocation texture, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        record("text", x, y, text);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        drawString(font, string, x - font.width(string) / 2, y, color, true);
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
    }
}
