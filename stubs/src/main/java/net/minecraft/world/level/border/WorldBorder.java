// Stand-in for Minecraft's WorldBorder: a square of the given size centred on the origin.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private double size = 5.9999968E7;

    public boolean isWithinBounds(final BlockPos pos) {
        final double half = this.size / 2.0;
        return pos.getX() >= -half && pos.getX() + 1 <= half && pos.getZ() >= -half && pos.getZ() + 1 <= half;
    }

    public void setSize(final double size) {
        this.size = size;
    }
}
