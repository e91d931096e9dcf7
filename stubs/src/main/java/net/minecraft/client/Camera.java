// Stand-in for Minecraft's Camera: fixed at the world origin, so recorded world drawings read in world coordinates.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 getPosition() {
        return Vec3.ZERO;
    }
}
