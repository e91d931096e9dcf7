// Stand-in for Jade's IElement: one drawable piece of a tooltip row.
package snownee.jade.api.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec2;

public interface IElement {
    IElement size(Vec2 size);

    Vec2 getSize();

    Vec2 getCachedSize();

    void render(GuiGraphics guiGraphics, float x, float y, float maxX, float maxY);

    IElement align(Align align);

    Align getAlignment();

    IElement translate(Vec2 translation);

    Vec2 getTranslation();

    IElement tag(ResourceLocation tag);

    ResourceLocation getTag();

    String getCachedMessage();

    IElement clearCachedMessage();

    IElement message(String message);

    enum Align {
        LEFT, CENTER, RIGHT
    }
}
