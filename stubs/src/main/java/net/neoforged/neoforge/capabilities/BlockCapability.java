// Stand-in for NeoForge's BlockCapability: providers per block, plus vanilla containers as item handlers.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public final class BlockCapability<T, C> extends BaseCapability<T, C> {
    private static final Map<ResourceLocation, BlockCapability<?, ?>> BY_NAME = new HashMap<>();
    private final Map<Block, List<IBlockCapabilityProvider<T, C>>> providers = new HashMap<>();

    private BlockCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        super(name, typeClass, contextClass);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass,
                                                                   Class<C> contextClass) {
        BlockCapability<?, ?> existing = BY_NAME.computeIfAbsent(name,
                key -> new BlockCapability<>(key, typeClass, contextClass));
        if (existing.typeClass() != typeClass || existing.contextClass() != contextClass) {
            throw new IllegalStateException("Capability " + name + " already exists with other classes");
        }
        return (BlockCapability<T, C>) existing;
    }

    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return create(name, typeClass, Direction.class);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity,
                           C context) {
        if (state == null) {
            state = level.getBlockState(pos);
        }
        if (blockEntity == null) {
            blockEntity = level.getBlockEntity(pos);
        }
        for (IBlockCapabilityProvider<T, C> provider : providers.getOrDefault(state.getBlock(), List.of())) {
            T result = provider.getCapability(level, pos, state, blockEntity, context);
            if (result != null) {
                return result;
            }
        }
        // NeoForge exposes vanilla container block entities (chests, barrels...) as item handlers.
        if (this == Capabilities.ItemHandler.BLOCK && blockEntity instanceof Container container) {
            return (T) new InvWrapper(container);
        }
        return null;
    }

    void register(Block block, IBlockCapabilityProvider<T, C> provider) {
        providers.computeIfAbsent(block, key -> new ArrayList<>()).add(provider);
    }
}
