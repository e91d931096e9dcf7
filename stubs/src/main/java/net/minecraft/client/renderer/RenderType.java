// Stand-in for Minecraft's RenderType: only the line type; the stand-in's buffers all record to one list.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LINES = new RenderType();

    public static RenderType lines() {
        return LINES;
    }
}
