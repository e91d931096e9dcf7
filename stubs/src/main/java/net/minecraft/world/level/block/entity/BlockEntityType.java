// Stand-in for Minecraft's BlockEntityType: a factory plus the blocks it is valid for.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            ResourceLocation.withDefaultNamespace("chest"), Builder.of(ChestBlockEntity::new, Blocks.CHEST).build(null));

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(final BlockEntitySupplier<? extends T> factory, final Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    @Nullable
    public T create(final BlockPos pos, final BlockState state) {
        return this.factory.create(pos, state);
    }

    public boolean isValid(final BlockState state) {
        return this.validBlocks.contains(state.getBlock());
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(final BlockEntitySupplier<? extends T> factory, final Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> of(final BlockEntitySupplier<? extends T> factory, final Block... validBlocks) {
            return new Builder<>(factory, Set.of(validBlocks));
        }

        /** The argument is Minecraft's datafixer type, which the stand-in has no use for. */
        public BlockEntityType<T> build(@Nullable final Object dataType) {
            return new BlockEntityType<>(this.factory, this.validBlocks);
        }
    }
}
