// Stand-in for Minecraft's ChestBlockEntity: a 27-slot container block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

    public ChestBlockEntity(final BlockPos pos, final BlockState blockState) {
        super(BlockEntityType.CHEST, pos, blockState);
    }

    public int getContainerSize() {
        return this.items.size();
    }

    public boolean isEmpty() {
        for (final ItemStack stack : this.items) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public ItemStack getItem(final int slot) {
        return this.items.get(slot);
    }

    public ItemStack removeItem(final int slot, final int amount) {
        final ItemStack stack = this.items.get(slot);
        if (stack.isEmpty() || amount <= 0) {
            return ItemStack.EMPTY;
        }
        final ItemStack taken = stack.split(amount);
        this.setChanged();
        return taken;
    }

    public ItemStack removeItemNoUpdate(final int slot) {
        final ItemStack stack = this.items.get(slot);
        this.items.set(slot, ItemStack.EMPTY);
        return stack;
    }

    public void setItem(final int slot, final ItemStack stack) {
        this.items.set(slot, stack);
        this.setChanged();
    }

    public boolean stillValid(final Player player) {
        return !this.isRemoved() && player.distanceToSqr(this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5, this.worldPosition.getZ() + 0.5) <= 64.0;
    }

    public void clearContent() {
        this.items.clear();
    }
}
