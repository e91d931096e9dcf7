// Stand-in for Minecraft's ChestBlockEntity: a 27-slot container block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

    public ChestBlockEntity(BlockPos pos, BlockState blockState) {
        super(BlockEntityType.CHEST, pos, blockState);
    }

    public int getContainerSize() {
        return this.items.size();
    }

    public boolean isEmpty() {
        return this.items.stream().allMatch(ItemStack::isEmpty);
    }

    public ItemStack getItem(int slot) {
        return this.items.get(slot);
    }

    public ItemStack removeItem(int slot, int amount) {
        return ContainerHelper.removeItem(this.items, slot, amount);
    }

    public ItemStack removeItemNoUpdate(int slot) {
        return this.items.set(slot, ItemStack.EMPTY);
    }

    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
    }

    /**
     * Only removal is checked here; Minecraft also requires the chest to still be in place and the
     * player within reach.
     */
    public boolean stillValid(Player player) {
        return !this.isRemoved();
    }

    public void clearContent() {
        this.items.clear();
    }
}
