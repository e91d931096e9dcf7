package com.belvalia.servant.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Outlines the work areas of workbenches whose preview is switched on. Each outline is the cube
 * that ServantWorkbenchBlockEntity.isInsideWorkRadius accepts: every block within the radius of
 * the work centre on all three axes.
 */
public final class WorkbenchAreaPreviewRenderer {
    private static final Map<BlockPos, Area> SHOWN_AREAS = new HashMap<>();
    private static boolean registeredGameBus;

    private WorkbenchAreaPreviewRenderer() {
    }

    public static void show(final BlockPos workbenchPos, final int radius, final int offsetX, final int offsetZ) {
        // Showing again replaces the area, so the outline follows unapplied edits in the screen.
        SHOWN_AREAS.put(workbenchPos.immutable(), new Area(radius, offsetX, offsetZ));
        registerGameBus();
    }

    public static void hide(final BlockPos workbenchPos) {
        SHOWN_AREAS.remove(workbenchPos);
    }

    public static boolean isShowing(final BlockPos workbenchPos) {
        return SHOWN_AREAS.containsKey(workbenchPos);
    }

    /**
     * The listener goes on the game bus on first use, so nothing is added unless a preview is
     * ever shown.
     */
    private static void registerGameBus() {
        if (registeredGameBus) {
            return;
        }
        NeoForge.EVENT_BUS.addListener(WorkbenchAreaPreviewRenderer::onRenderLevelStage);
        registeredGameBus = true;
    }

    private static void onRenderLevelStage(final RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || SHOWN_AREAS.isEmpty()) {
            return;
        }
        final Vec3 camera = event.getCamera().getPosition();
        final PoseStack poseStack = event.getPoseStack();
        final VertexConsumer lines = Minecraft.getInstance().renderBuffers().bufferSource().getBuffer(RenderType.lines());
        poseStack.pushPose();
        // Line boxes are given in world coordinates, so the pose is moved to the camera's origin.
        poseStack.translate(-camera.x, -camera.y, -camera.z);
        SHOWN_AREAS.forEach((pos, area) -> LevelRenderer.renderLineBox(poseStack, lines, area.bounds(pos), 1.0F, 0.85F, 0.25F, 1.0F));
        poseStack.popPose();
    }

    private record Area(int radius, int offsetX, int offsetZ) {
        /**
         * Only X and Z are offset; the centre keeps the workbench's Y. The box spans whole blocks,
         * so its far faces sit one past the last block inside.
         */
        AABB bounds(final BlockPos workbenchPos) {
            final BlockPos center = workbenchPos.offset(this.offsetX, 0, this.offsetZ);
            return new AABB(
                    center.getX() - this.radius, center.getY() - this.radius, center.getZ() - this.radius,
                    center.getX() + this.radius + 1, center.getY() + this.radius + 1, center.getZ() + this.radius + 1);
        }
    }
}
