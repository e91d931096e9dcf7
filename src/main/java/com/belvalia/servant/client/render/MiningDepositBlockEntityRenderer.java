package com.belvalia.servant.client.render;

import com.belvalia.servant.block.entity.MiningDepositBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;

/**
 * Floats a label above a mining deposit: its charges left, or the seconds until it refills.
 */
public class MiningDepositBlockEntityRenderer implements BlockEntityRenderer<MiningDepositBlockEntity> {
    private static final int CHARGES_COLOR = 0x55FF55;
    private static final int COOLDOWN_COLOR = 0xFF5555;
    private static final int LABEL_BACKGROUND = 0x40000000;

    private final Font font;
    private final EntityRenderDispatcher entityRenderer;

    public MiningDepositBlockEntityRenderer(final BlockEntityRendererProvider.Context context) {
        this.font = context.getFont();
        this.entityRenderer = context.getEntityRenderer();
    }

    @Override
    public void render(final MiningDepositBlockEntity deposit, final float partialTick, final PoseStack poseStack,
            final MultiBufferSource bufferSource, final int packedLight, final int packedOverlay) {
        // The cooldown wins while it runs; it is shown in whole seconds, rounded up, so it never
        // reads 0s before the refill.
        final boolean coolingDown = deposit.cooldownTicks() > 0;
        final Component label = coolingDown
                ? Component.literal((deposit.cooldownTicks() + 19) / 20 + "s")
                : Component.literal(deposit.remainingCharges() + "/" + deposit.maxCharges());

        poseStack.pushPose();
        // Centred over the block, a little above its top face, facing the camera like a name tag.
        poseStack.translate(0.5D, 1.35D, 0.5D);
        poseStack.mulPose(this.entityRenderer.cameraOrientation());
        poseStack.scale(0.025F, -0.025F, 0.025F);
        final float x = -this.font.width(label.getString()) / 2.0F;
        this.font.drawInBatch(label, x, 0.0F, coolingDown ? COOLDOWN_COLOR : CHARGES_COLOR, false, poseStack.last().pose(),
                bufferSource, Font.DisplayMode.NORMAL, LABEL_BACKGROUND, packedLight);
        poseStack.popPose();
    }
}
