// Stand-in for Minecraft's Node.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public record Node(int x, int y, int z) {
    public BlockPos asBlockPos() {
        return new BlockPos(this.x, this.y, this.z);
    }
}
