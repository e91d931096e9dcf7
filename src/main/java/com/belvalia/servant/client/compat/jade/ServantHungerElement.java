/*
 * A Jade tooltip element that draws a servant's food bar from values captured when it is created.
 * Layout state set by Jade, such as size, alignment, translation, tag and message, is stored on
 * the element. render draws through ServantFoodBarRenderer at the given position plus the
 * translation. The text message is built once in the constructor as a translated "food of max"
 * string.
 */
package com.belvalia.servant.client.compat.jade;

import com.belvalia.servant.client.gui.ServantFoodBarRenderer;
import com.belvalia.servant.entity.ServantFoodData;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec2;

import snownee.jade.api.ui.IElement;

final class ServantHungerElement implements IElement {
    /**
     * These four values are final snapshots, so the bar shows the servant's state at the moment
     * the tooltip was built, not live values.
     */
    private final int foodLevel;
    private final float saturationLevel;
    private final float exhaustionLevel;
    private final boolean hungerEffect;
    /**
     * Defaults to the food bar renderer's own dimensions, so Jade reserves exactly the bar's
     * space.
     */
    private Vec2 size = new Vec2(ServantFoodBarRenderer.WIDTH, ServantFoodBarRenderer.HEIGHT);
    private Vec2 translation = new Vec2(0, 0);
    private Align alignment = Align.LEFT;
    private ResourceLocation tag;
    private String message;

    ServantHungerElement(
            final int foodLevel,
            final float saturationLevel,
            final float exhaustionLevel,
            final boolean hungerEffect
    ) {
        this.foodLevel = foodLevel;
        this.saturationLevel = saturationLevel;
        this.exhaustionLevel = exhaustionLevel;
        this.hungerEffect = hungerEffect;
        // The message is resolved to a plain string at once, with the food level and
        // MAX_FOOD_LEVEL as arguments, so it keeps the language active at construction.
        this.message = Component.translatable(
                "jade.servant.hunger",
                foodLevel,
                ServantFoodData.MAX_FOOD_LEVEL
        ).getString();
    }

    @Override
    public IElement size(final Vec2 size) {
        // A null size is ignored and the current size kept.
        this.size = size == null ? this.size : size;
        return this;
    }

    @Override
    public Vec2 getSize() {
        return this.size;
    }

    @Override
    public Vec2 getCachedSize() {
        // No separate measurement happens; the cached size is always the current size.
        return this.size;
    }

    @Override
    public void render(final GuiGraphics guiGraphics, final float x, final float y, final float maxX, final float maxY) {
        // Math.round converts the float position to whole pixels; 10.4 becomes 10 and 10.5 becomes
        // 11.
        ServantFoodBarRenderer.render(
                guiGraphics,
                Math.round(x + this.translation.x),
                Math.round(y + this.translation.y),
                this.foodLevel,
                this.saturationLevel,
                this.exhaustionLevel,
                this.hungerEffect
        );
    }

    @Override
    public IElement align(final Align alignment) {
        // Null resets alignment to LEFT so getAlignment never returns null.
        this.alignment = alignment == null ? Align.LEFT : alignment;
        return this;
    }

    @Override
    public Align getAlignment() {
        return this.alignment;
    }

    @Override
    public IElement translate(final Vec2 translation) {
        // Null resets to a zero offset, which keeps render from dereferencing a null translation.
        this.translation = translation == null ? new Vec2(0, 0) : translation;
        return this;
    }

    @Override
    public Vec2 getTranslation() {
        return this.translation;
    }

    @Override
    public IElement tag(final ResourceLocation tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public ResourceLocation getTag() {
        return this.tag;
    }

    @Override
    public String getCachedMessage() {
        return this.message;
    }

    @Override
    public IElement clearCachedMessage() {
        // Clearing stores an empty string, not null, so getCachedMessage never returns null.
        this.message = "";
        return this;
    }

    @Override
    public IElement message(final String message) {
        this.message = message == null ? "" : message;
        return this;
    }
}
