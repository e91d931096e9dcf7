// Stand-in for Minecraft's HitResult: where a ray or click landed.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(final Vec3 location) {
        this.location = location;
    }
}
