// Stand-in for Minecraft's BlockBehaviour: block properties and the state behaviour blocks override.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(final Properties properties) {
        this.properties = properties;
    }

    public abstract Item asItem();

    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    protected boolean canSurvive(final BlockState state, final LevelReader level, final BlockPos pos) {
        return true;
    }

    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean requiresCorrectToolForDrops;
        float destroyTime;

        public static Properties of() {
            return new Properties();
        }

        public Properties mapColor(final MapColor mapColor) {
            return this;
        }

        public Properties sound(final SoundType soundType) {
            return this;
        }

        public Properties noCollission() {
            this.hasCollision = false;
            return this.noOcclusion();
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties strength(final float destroyTime, final float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties strength(final float strength) {
            return this.strength(strength, strength);
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }
    }

    public abstract static class BlockStateBase {
        private final Block owner;
        private final Map<Property<?>, Comparable<?>> values;

        protected BlockStateBase(final Block owner, final Map<Property<?>, Comparable<?>> values) {
            this.owner = owner;
            this.values = values;
        }

        protected abstract BlockState asState();

        public Block getBlock() {
            return this.owner;
        }

        public boolean is(final Block block) {
            return this.owner == block;
        }

        public boolean is(final TagKey<Block> tag) {
            return BlockTags.contains(tag, this.owner);
        }

        public boolean isAir() {
            return this.owner == Blocks.AIR;
        }

        public boolean canBeReplaced() {
            return this.isAir() || !this.getFluidState().isEmpty();
        }

        public boolean requiresCorrectToolForDrops() {
            return this.owner.properties.requiresCorrectToolForDrops;
        }

        public float getDestroySpeed(final BlockGetter level, final BlockPos pos) {
            return this.owner.properties.destroyTime;
        }

        // The stand-in's only liquid blocks are water and lava sources.
        public FluidState getFluidState() {
            return (this.owner == Blocks.WATER ? Fluids.WATER : this.owner == Blocks.LAVA ? Fluids.LAVA : Fluids.EMPTY).defaultFluidState();
        }

        public VoxelShape getCollisionShape(final BlockGetter level, final BlockPos pos) {
            return this.owner.properties.hasCollision ? Shapes.block() : Shapes.empty();
        }

        public boolean isFaceSturdy(final BlockGetter level, final BlockPos pos, final Direction direction) {
            return this.owner.properties.canOcclude;
        }

        public boolean canSurvive(final LevelReader level, final BlockPos pos) {
            return this.owner.canSurvive(this.asState(), level, pos);
        }

        public boolean hasBlockEntity() {
            return this.owner instanceof EntityBlock;
        }

        @Nullable
        public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockEntityType<T> type) {
            return this.owner instanceof EntityBlock entityBlock ? entityBlock.getTicker(level, this.asState(), type) : null;
        }

        public InteractionResult useWithoutItem(final Level level, final Player player, final BlockHitResult hitResult) {
            return this.owner.useWithoutItem(this.asState(), level, hitResult.getBlockPos(), player, hitResult);
        }

        public boolean hasProperty(final Property<?> property) {
            return this.values.containsKey(property);
        }

        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> T getValue(final Property<T> property) {
            return (T) this.values.get(property);
        }

        public <T extends Comparable<T>, V extends T> BlockState setValue(final Property<T> property, final V value) {
            final Map<Property<?>, Comparable<?>> changed = new HashMap<>(this.values);
            changed.put(property, value);
            return this.owner.getStateDefinition().state(changed);
        }
    }
}
