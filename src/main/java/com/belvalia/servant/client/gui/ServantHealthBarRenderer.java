/*
 * Draws a ten-heart health bar for a servant at 95% size with vanilla heart sprites. render wraps
 * a translated, scaled pose around renderNative, which works in unscaled 81×9 coordinates. Health
 * is shown as a proportion of max health rather than as absolute points, and the servant's status
 * effects choose which heart sprite set is used.
 */
package com.belvalia.servant.client.gui;

import com.belvalia.servant.entity.ServantEntity;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;

public final class ServantHealthBarRenderer {
	private static final int NATIVE_WIDTH = 81;
	private static final int NATIVE_HEIGHT = 9;
	private static final float DISPLAY_SCALE = 0.95F;
	/**
	 * This is the footprint reported to callers, rounded up to 77 by 9.
	 */
	public static final int WIDTH = Mth.ceil(NATIVE_WIDTH * DISPLAY_SCALE);
	public static final int HEIGHT = Mth.ceil(NATIVE_HEIGHT * DISPLAY_SCALE);

	private static final ResourceLocation HEART_CONTAINER = ResourceLocation.withDefaultNamespace("hud/heart/container");
	private static final ResourceLocation HEART_FULL = ResourceLocation.withDefaultNamespace("hud/heart/full");
	private static final ResourceLocation HEART_HALF = ResourceLocation.withDefaultNamespace("hud/heart/half");
	private static final ResourceLocation HEART_POISONED_FULL = ResourceLocation.withDefaultNamespace("hud/heart/poisoned_full");
	private static final ResourceLocation HEART_POISONED_HALF = ResourceLocation.withDefaultNamespace("hud/heart/poisoned_half");
	private static final ResourceLocation HEART_WITHERED_FULL = ResourceLocation.withDefaultNamespace("hud/heart/withered_full");
	private static final ResourceLocation HEART_WITHERED_HALF = ResourceLocation.withDefaultNamespace("hud/heart/withered_half");
	private static final ResourceLocation HEART_FROZEN_FULL = ResourceLocation.withDefaultNamespace("hud/heart/frozen_full");
	private static final ResourceLocation HEART_FROZEN_HALF = ResourceLocation.withDefaultNamespace("hud/heart/frozen_half");
	private static final HeartSprites NORMAL = new HeartSprites(HEART_FULL, HEART_HALF);
	private static final HeartSprites POISONED = new HeartSprites(HEART_POISONED_FULL, HEART_POISONED_HALF);
	private static final HeartSprites WITHERED = new HeartSprites(HEART_WITHERED_FULL, HEART_WITHERED_HALF);
	private static final HeartSprites FROZEN = new HeartSprites(HEART_FROZEN_FULL, HEART_FROZEN_HALF);

	private ServantHealthBarRenderer() {
	}

	public static void render(GuiGraphics guiGraphics, int x, int y, ServantEntity servant) {
		guiGraphics.pose().pushPose();
		guiGraphics.pose().translate(x, y, 0.0F);
		guiGraphics.pose().scale(DISPLAY_SCALE, DISPLAY_SCALE, 1.0F);
		renderNative(guiGraphics, servant);
		guiGraphics.pose().popPose();
	}

	private static void renderNative(GuiGraphics guiGraphics, ServantEntity servant) {
		float maxHealth = servant.getMaxHealth();
		// A max health of zero or less gives a ratio of 0 instead of dividing by zero, which
		// leaves only empty containers.
		float healthRatio = maxHealth > 0.0F ? servant.getHealth() / maxHealth : 0.0F;
		// The ratio maps onto 20 half-hearts, rounded up, so any positive health shows at least a
		// half heart. Health 7 of 40 gives 3.5 → 4, which is two full hearts. Health 1 of 40 gives
		// 0.5 → 1, which is one half heart.
		int displayedHalfHearts = Mth.ceil(Mth.clamp(healthRatio, 0.0F, 1.0F) * 20.0F);
		HeartSprites sprites = spritesFor(servant);
		RenderSystem.enableBlend();
		for (int i = 0; i < 10; ++i) {
			// Unlike the food bar, hearts fill from left to right, 8 pixels apart.
			int x = i * 8;
			// A container is drawn in every slot, then the full or half sprite is drawn over it at
			// the same coordinates.
			guiGraphics.blitSprite(HEART_CONTAINER, x, 0, 9, 9);
			if (i * 2 + 1 < displayedHalfHearts) {
				guiGraphics.blitSprite(sprites.full(), x, 0, 9, 9);
			} else if (i * 2 + 1 == displayedHalfHearts) {
				guiGraphics.blitSprite(sprites.half(), x, 0, 9, 9);
			}
		}
		RenderSystem.disableBlend();
	}

	/**
	 * The checks run in a fixed priority: poison wins over wither, and wither wins over full
	 * freezing. Otherwise the normal hearts are used.
	 */
	private static HeartSprites spritesFor(ServantEntity servant) {
		if (servant.hasEffect(MobEffects.POISON)) {
			return POISONED;
		}
		if (servant.hasEffect(MobEffects.WITHER)) {
			return WITHERED;
		}
		if (servant.isFullyFrozen()) {
			return FROZEN;
		}
		return NORMAL;
	}

	/**
	 * Pairs the full and half sprites of one heart style, so renderNative gets both from a single
	 * lookup.
	 */
	private record HeartSprites(ResourceLocation full, ResourceLocation half) {
	}
}
