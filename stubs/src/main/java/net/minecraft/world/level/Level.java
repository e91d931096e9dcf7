// Stand-in for Minecraft's Level: one dimension's blocks, block entities and entities, kept in plain maps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final MinecraftServer server;
    // A client view shares these with the server level it shows.
    private final Map<BlockPos, BlockState> blockStates;
    protected final Map<BlockPos, BlockEntity> blockEntities;
    protected final List<Entity> entities;
    private final WorldBorder worldBorder;
    @Nullable
    private final Level viewed;
    protected long gameTime;

    protected Level(final MinecraftServer server, final ResourceKey<Level> dimension) {
        this.isClientSide = false;
        this.server = server;
        this.dimension = dimension;
        this.blockStates = new HashMap<>();
        this.blockEntities = new LinkedHashMap<>();
        this.entities = new ArrayList<>();
        this.worldBorder = new WorldBorder();
        this.viewed = null;
    }

    /** Stand-in: a client-side view of a server level, with the same blocks, block entities and entities. */
    protected Level(final Level viewed) {
        this.isClientSide = true;
        this.server = viewed.server;
        this.dimension = viewed.dimension;
        this.blockStates = viewed.blockStates;
        this.blockEntities = viewed.blockEntities;
        this.entities = viewed.entities;
        this.worldBorder = viewed.worldBorder;
        this.viewed = viewed;
    }

    private static ResourceKey<Level> key(final String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }

    @Override
    public boolean isClientSide() {
        return this.isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    @Nullable
    public MinecraftServer getServer() {
        return this.isClientSide ? null : this.server;
    }

    public RegistryAccess registryAccess() {
        return this.server.registryAccess();
    }

    public long getGameTime() {
        return this.viewed != null ? this.viewed.getGameTime() : this.gameTime;
    }

    public Difficulty getDifficulty() {
        return this.server.getWorldData().getDifficulty();
    }

    public GameRules getGameRules() {
        return this.server.getGameRules();
    }

    public WorldBorder getWorldBorder() {
        return this.worldBorder;
    }

    public boolean isOutsideBuildHeight(final BlockPos pos) {
        return pos.getY() < this.getMinBuildHeight() || pos.getY() >= this.getMaxBuildHeight();
    }

    public boolean isLoaded(final BlockPos pos) {
        return !this.isOutsideBuildHeight(pos);
    }

    @Override
    public BlockState getBlockState(final BlockPos pos) {
        final BlockState state = this.blockStates.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    public FluidState getFluidState(final BlockPos pos) {
        return this.getBlockState(pos).getFluidState();
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(final BlockPos pos) {
        return this.blockEntities.get(pos);
    }

    /** NeoForge's block capability lookup, e.g. a container's item handler. */
    @Nullable
    public <T, C> T getCapability(final BlockCapability<T, C> capability, final BlockPos pos, @Nullable final C context) {
        return capability.getCapability(this, pos, null, null, context);
    }

    public boolean setBlockAndUpdate(final BlockPos pos, final BlockState state) {
        return this.setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean setBlock(final BlockPos pos, final BlockState state, final int flags) {
        if (this.isOutsideBuildHeight(pos)) {
            return false;
        }
        final BlockPos key = pos.immutable();
        final BlockState old = this.getBlockState(key);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            this.blockStates.remove(key);
        } else {
            this.blockStates.put(key, state);
        }
        old.onRemove(this, key, state, false);
        if (state.hasBlockEntity()) {
            final BlockEntity existing = this.blockEntities.get(key);
            if (existing != null && existing.getType().isValid(state)) {
                existing.setBlockState(state);
            } else {
                final BlockEntity created = ((EntityBlock) state.getBlock()).newBlockEntity(key, state);
                if (created != null) {
                    this.setBlockEntity(created);
                }
            }
        }
        return true;
    }

    public void setBlockEntity(final BlockEntity blockEntity) {
        final BlockPos pos = blockEntity.getBlockPos().immutable();
        final BlockEntity previous = this.blockEntities.put(pos, blockEntity);
        if (previous != null && previous != blockEntity) {
            previous.setRemoved();
        }
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
    }

    public void removeBlockEntity(final BlockPos pos) {
        final BlockEntity removed = this.blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    public boolean destroyBlock(final BlockPos pos, final boolean dropBlock, @Nullable final Entity entity) {
        final BlockState state = this.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock) {
            Block.dropResources(state, this, pos, this.getBlockEntity(pos), entity, net.minecraft.world.item.ItemStack.EMPTY);
        }
        return this.setBlock(pos, this.getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    /** Clients see the server's block entities directly, so there is nothing to send. */
    public void sendBlockUpdated(final BlockPos pos, final BlockState oldState, final BlockState newState, final int flags) {
    }

    public boolean addFreshEntity(final Entity entity) {
        if (entity.isRemoved() || this.entities.contains(entity)) {
            return false;
        }
        for (final Entity other : this.entities) {
            if (!other.isRemoved() && other.getUUID().equals(entity.getUUID())) {
                return false;
            }
        }
        if (entity.getId() == 0) {
            entity.setId(EntityIds.next());
        }
        this.entities.add(entity);
        return true;
    }

    /** Takes an entity out of this level without touching its removal state. */
    protected void forgetEntity(final Entity entity) {
        this.entities.remove(entity);
    }

    @Nullable
    public Entity getEntity(final int id) {
        for (final Entity entity : this.entities) {
            if (entity.getId() == id && !entity.isRemoved()) {
                return entity;
            }
        }
        return null;
    }

    public Iterable<Entity> getAllEntities() {
        final List<Entity> live = new ArrayList<>();
        for (final Entity entity : this.entities) {
            if (!entity.isRemoved()) {
                live.add(entity);
            }
        }
        return live;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(final Class<T> type, final AABB box) {
        return this.getEntitiesOfClass(type, box, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(final Class<T> type, final AABB box, final Predicate<? super T> filter) {
        final List<T> found = new ArrayList<>();
        for (final Entity entity : this.getAllEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Entity ids are unique across all levels, as with Minecraft's global counter. */
    private static final class EntityIds {
        private static int last;

        private static synchronized int next() {
            return ++last;
        }
    }
}
