// Stand-in for Minecraft's BlockBehaviour: block properties and the state behaviour blocks override.
package net.minecraft.world.level.block.state;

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

    protected void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState, final boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) {
            level.removeBlockEntity(pos);
        }
    }

    protected boolean canSurvive(final BlockState state, final LevelReader level, final BlockPos pos) {
        return true;
    }

    protected FluidState getFluidState(final BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        boolean requiresCorrectToolForDrops;
        float destroyTime;

        private Properties() {
        }

        public static Properties of() {
            return new Properties();
        }

        /** Map colours are not drawn by the stand-in. */
        public Properties mapColor(final MapColor mapColor) {
            return this;
        }

        /** The stand-in plays no block sounds. */
        public Properties sound(final SoundType soundType) {
            return this;
        }

        public Properties noCollission() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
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

        public Properties instabreak() {
            return this.strength(0.0F);
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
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
            return this.owner.properties.isAir;
        }

        public boolean canBeReplaced() {
            return this.owner.properties.replaceable;
        }

        public boolean requiresCorrectToolForDrops() {
            return this.owner.properties.requiresCorrectToolForDrops;
        }

        public float getDestroySpeed(final BlockGetter level, final BlockPos pos) {
            return this.owner.properties.destroyTime;
        }

        public FluidState getFluidState() {
            return this.owner.getFluidState(this.asState());
        }

        public VoxelShape getCollisionShape(final BlockGetter level, final BlockPos pos) {
            return this.owner.properties.hasCollision ? Shapes.block() : Shapes.empty();
        }

        public boolean isFaceSturdy(final BlockGetter level, final BlockPos pos, final Direction direction) {
            return this.owner.properties.hasCollision && this.owner.properties.canOcclude;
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

        public void onRemove(final Level level, final BlockPos pos, final BlockState newState, final boolean movedByPiston) {
            this.owner.onRemove(this.asState(), level, pos, newState, movedByPiston);
        }

        public InteractionResult useWithoutItem(final Level level, final Player player, final BlockHitResult hitResult) {
            return this.owner.useWithoutItem(this.asState(), level, hitResult.getBlockPos(), player, hitResult);
        }

        public boolean hasProperty(final Property<?> property) {
            return this.values.containsKey(property);
        }

        public <T extends Comparable<T>> T getValue(final Property<T> property) {
            final Comparable<?> value = this.values.get(property);
            if (value == null) {
                throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this.owner);
            }
            return property.getValueClass().cast(value);
        }

        public <T extends Comparable<T>, V extends T> BlockState setValue(final Property<T> property, final V value) {
            if (!this.values.containsKey(property)) {
                throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this.owner);
            }
            if (!property.getPossibleValues().contains(value)) {
                throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this.owner);
            }
            final Map<Property<?>, Comparable<?>> changed = new java.util.LinkedHashMap<>(this.values);
            changed.put(property, value);
            return this.owner.getStateDefinition().state(changed);
        }

        @Override
        public String toString() {
            return this.values.isEmpty() ? this.owner.toString() : this.owner + this.values.toString();
        }
    }
}
