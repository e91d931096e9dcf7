// Stand-in for Minecraft's EntityDimensions.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public record EntityDimensions(float width, float height, float eyeHeight) {
    public AABB makeBoundingBox(double x, double y, double z) {
        return new AABB(x - this.width / 2.0D, y, z - this.width / 2.0D, x + this.width / 2.0D, y + this.height, z + this.width / 2.0D);
    }
}
