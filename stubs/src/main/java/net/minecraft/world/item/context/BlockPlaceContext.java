// Stand-in for Minecraft's BlockPlaceContext: where a block item would put its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getPlayer(), context.getHand(), context.getHitResult());
        // Replaceability here ignores the held item; vanilla asks the clicked state with this
        // context.
        this.replaceClicked = getLevel().getBlockState(super.getClickedPos()).canBeReplaced();
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : super.getClickedPos().relative(getHitResult().getDirection());
    }

    public boolean canPlace() {
        return getLevel().getBlockState(getClickedPos()).canBeReplaced();
    }
}
