/*
 * Draws a ten-icon hunger bar for a servant at 95% size with the vanilla HUD food sprites. render
 * wraps a translated, scaled pose around renderNative, which lays icons out in unscaled 81×9
 * coordinates. When AppleSkin is loaded, its exhaustion overlay goes beneath the icons and its
 * saturation overlay above them.
 */
package com.belvalia.servant.client.gui;

import com.belvalia.servant.client.compat.AppleSkinCompat;
import com.belvalia.servant.entity.ServantFoodData;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.fml.ModList;

public final class ServantFoodBarRenderer {
	private static final int NATIVE_WIDTH = 81;
	private static final int NATIVE_HEIGHT = 9;
	private static final float DISPLAY_SCALE = 0.95F;
	/**
	 * This is the scaled footprint callers use for layout, rounded up so the drawn bar fits inside
	 * it: ceil(81 × 0.95) = 77 and ceil(9 × 0.95) = 9.
	 */
	public static final int WIDTH = Mth.ceil(NATIVE_WIDTH * DISPLAY_SCALE);
	public static final int HEIGHT = Mth.ceil(NATIVE_HEIGHT * DISPLAY_SCALE);

	private static final ResourceLocation FOOD_EMPTY = ResourceLocation.withDefaultNamespace("hud/food_empty");
	private static final ResourceLocation FOOD_HALF = ResourceLocation.withDefaultNamespace("hud/food_half");
	private static final ResourceLocation FOOD_FULL = ResourceLocation.withDefaultNamespace("hud/food_full");
	private static final ResourceLocation FOOD_EMPTY_HUNGER = ResourceLocation.withDefaultNamespace("hud/food_empty_hunger");
	private static final ResourceLocation FOOD_HALF_HUNGER = ResourceLocation.withDefaultNamespace("hud/food_half_hunger");
	private static final ResourceLocation FOOD_FULL_HUNGER = ResourceLocation.withDefaultNamespace("hud/food_full_hunger");

	private ServantFoodBarRenderer() {
	}

	public static void render(GuiGraphics guiGraphics, int x, int y, int foodLevel, float saturationLevel, float exhaustionLevel, boolean hasHungerEffect) {
		// The push before the translate and scale, and the pop afterwards, keep the scaling from
		// leaking into whatever the caller draws next.
		guiGraphics.pose().pushPose();
		guiGraphics.pose().translate(x, y, 0.0F);
		guiGraphics.pose().scale(DISPLAY_SCALE, DISPLAY_SCALE, 1.0F);
		renderNative(guiGraphics, foodLevel, saturationLevel, exhaustionLevel, hasHungerEffect);
		guiGraphics.pose().popPose();
	}

	private static void renderNative(GuiGraphics guiGraphics, int foodLevel, float saturationLevel, float exhaustionLevel, boolean hasHungerEffect) {
		int clampedFood = Math.max(0, Math.min(ServantFoodData.MAX_FOOD_LEVEL, foodLevel));
		int right = NATIVE_WIDTH;
		// Exhaustion is drawn before the icons so that they sit on top of it.
		if (ModList.get().isLoaded("appleskin")) {
			AppleSkinCompat.renderExhaustion(guiGraphics, right, 0, exhaustionLevel);
		}

		var empty = hasHungerEffect ? FOOD_EMPTY_HUNGER : FOOD_EMPTY;
		var half = hasHungerEffect ? FOOD_HALF_HUNGER : FOOD_HALF;
		var full = hasHungerEffect ? FOOD_FULL_HUNGER : FOOD_FULL;
		RenderSystem.enableBlend();
		for (int i = 0; i < 10; ++i) {
			// Icons fill from the right: i = 0 lands at x = 72 and i = 9 at x = 0. They are placed
			// 8 apart, so the 9-pixel sprites overlap by one pixel.
			int x = right - i * 8 - 9;
			guiGraphics.blitSprite(empty, x, 0, 9, 9);
			// Each icon covers two food points. With food 7, icons 0–2 are full (1, 3 and 5 are
			// below 7) and icon 3 is half (7 == 7). The remaining icons show only the empty
			// background drawn above.
			if (i * 2 + 1 < clampedFood) {
				guiGraphics.blitSprite(full, x, 0, 9, 9);
			} else if (i * 2 + 1 == clampedFood) {
				guiGraphics.blitSprite(half, x, 0, 9, 9);
			}
		}
		RenderSystem.disableBlend();
		if (ModList.get().isLoaded("appleskin")) {
			AppleSkinCompat.renderSaturation(guiGraphics, right, 0, saturationLevel);
		}
	}
}
