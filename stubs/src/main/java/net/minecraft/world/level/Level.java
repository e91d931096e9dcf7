// Stand-in for Minecraft's Level: one dimension's blocks, block entities and entities, kept in plain maps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    // Entity ids are unique across all levels, as with Minecraft's global counter.
    private static int lastEntityId;
    private final ResourceKey<Level> dimension;
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final WorldBorder worldBorder = new WorldBorder();
    protected long gameTime;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path));
    }

    // Only server levels exist; clients view them.
    public boolean isClientSide() {
        return false;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    public RegistryAccess registryAccess() {
        return this.server.registryAccess();
    }

    public long getGameTime() {
        return this.gameTime;
    }

    public Difficulty getDifficulty() {
        return this.server.getDifficulty();
    }

    public GameRules getGameRules() {
        return this.server.getGameRules();
    }

    public WorldBorder getWorldBorder() {
        return this.worldBorder;
    }

    // The whole level stays loaded.
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Unset positions read as air at any height; vanilla gives void air outside the build
        // range.
        return this.blockStates.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return this.blockEntities.get(pos);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return this.setBlock(pos, state, Block.UPDATE_ALL);
    }

    /**
     * The flags are ignored: unlike vanilla, there is no height check, no neighbour or shape
     * update and no client sync, and only the state map and block entity change.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.immutable();
        BlockState old = this.getBlockState(key);
        if (old == state) {
            return false;
        }
        this.blockStates.put(key, state);
        BlockEntity blockEntity = this.blockEntities.get(key);
        if (blockEntity != null && !state.is(old.getBlock())) {
            this.blockEntities.remove(key).setRemoved();
            blockEntity = null;
        }
        if (blockEntity != null) {
            blockEntity.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock && (blockEntity = entityBlock.newBlockEntity(key, state)) != null) {
            blockEntity.setLevel(this);
            this.blockEntities.put(key, blockEntity);
        }
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = this.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock) {
            for (ItemStack stack : Block.getDrops(state, (ServerLevel) this, pos, this.getBlockEntity(pos), entity, ItemStack.EMPTY)) {
                // Each drop lands at a fixed point, where vanilla offsets it at random around the
                // block centre.
                ItemEntity item = new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5, stack);
                item.setDefaultPickUpDelay();
                this.addFreshEntity(item);
            }
        }
        // This always leaves air, where vanilla puts back the block of any fluid the state held,
        // as with a waterlogged block.
        return this.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    // Clients read the server's block entities directly.
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public boolean addFreshEntity(Entity entity) {
        if (this.getEntity(entity.getUUID()) != null) {
            return false;
        }
        // Ids are given here on the first add, where vanilla numbers each entity when it is
        // constructed.
        if (entity.getId() == 0) {
            entity.setId(++lastEntityId);
        }
        this.entities.add(entity);
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        return this.getAllEntities().stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        return this.getAllEntities().stream().filter(entity -> entity.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public List<Entity> getAllEntities() {
        return this.entities.stream().filter(entity -> !entity.isRemoved()).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return this.getAllEntities().stream().filter(entity -> type.isInstance(entity) && entity.getBoundingBox().intersects(box))
                .map(type::cast).filter(filter).toList();
    }
}
