// Stand-in for Minecraft's PathNavigationRegion: the block view a path search reads (here the whole level).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class PathNavigationRegion implements CollisionGetter {
    protected final Level level;

    public PathNavigationRegion(Level level, BlockPos start, BlockPos end) {
        this.level = level;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return this.level.getBlockState(pos);
    }
}
