// Stand-in for Blaze3D's VertexConsumer: takes readable lines instead of vertices.
package com.mojang.blaze3d.vertex;

@FunctionalInterface
public interface VertexConsumer {
    void record(String line);
}
