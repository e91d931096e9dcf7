// Stand-in for Minecraft's LevelRenderer: line boxes are recorded as "box min max" in pose space.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

public class LevelRenderer {
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        Matrix4f pose = poseStack.last().pose();
        consumer.record("box " + MultiBufferSource.coords(pose.m30() + box.minX, pose.m31() + box.minY, pose.m32() + box.minZ)
                + " " + MultiBufferSource.coords(pose.m30() + box.maxX, pose.m31() + box.maxY, pose.m32() + box.maxZ));
    }
}
