// Stand-in for Minecraft's Entity: position, removal, plain movement.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

/**
 * Holds position, motion, rotation and state in plain fields, with a size fixed by the entity
 * type. Ticking, movement, fluid checks and dimension change are reduced forms of the game's.
 */
public abstract class Entity implements SyncedDataHolder {
    // Stands in for the data attachments the game carries to an entity's copy: each moves one.
    public static final List<BiConsumer<Entity, Entity>> ATTACHMENT_COPIERS = new ArrayList<>();
    private final EntityType<?> type;
    private Level level;
    /**
     * Stays 0 for every entity until setId; the game gives each new entity its own number from a
     * shared counter.
     */
    private int id;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    /**
     * Fixed from the type at construction; the game recomputes size, for example when a player's
     * pose changes.
     */
    private final EntityDimensions dimensions;
    private float yRot;
    private float xRot;
    public double xo;
    public double zo;
    private boolean onGround;
    public int tickCount;
    public float fallDistance;
    public int invulnerableTime;
    protected boolean wasTouchingWater;
    protected boolean wasEyeInWater;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean swimming;
    private int remainingFireTicks = -1;
    private int airSupply = 300;
    private RemovalReason removalReason;
    private Collection<ItemEntity> capturedDrops;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0.0D, 0.0D, 0.0D);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public Level level() {
        return this.level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return this.level.getServer();
    }

    public RegistryAccess registryAccess() {
        return this.level.registryAccess();
    }

    public DamageSources damageSources() {
        return DamageSources.INSTANCE;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public void setOldPosAndRot() {
        this.xo = this.getX();
        this.zo = this.getZ();
    }

    public void tick() {
        this.updateFluidHeightAndDoFluidPushing();
        // Fire only counts down here; the game also burns the entity every second and puts it out
        // in water.
        if (this.remainingFireTicks > 0) {
            this.remainingFireTicks--;
        }
        if (this.invulnerableTime > 0) {
            this.invulnerableTime--;
        }
        if (this.getY() < this.level.getMinBuildHeight() - 64) {
            this.discard();
        }
    }

    public Vec3 position() {
        return this.position;
    }

    public double getX() {
        return this.position.x;
    }

    public double getY() {
        return this.position.y;
    }

    public double getZ() {
        return this.position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(this.getX(), this.getY(), this.getZ());
    }

    public BlockState getBlockStateOn() {
        return this.level.getBlockState(BlockPos.containing(this.getX(), this.getY() - 0.2D, this.getZ()));
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
        this.setOldPosAndRot();
    }

    /**
     * The relative set is ignored, so all coordinates are absolute; the game treats flagged ones
     * as offsets from the current position.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (level != this.level) {
            return this.changeDimension(new DimensionTransition(level, new Vec3(x, y, z), Vec3.ZERO, yRot, xRot, DimensionTransition.DO_NOTHING)) != null;
        }
        this.moveTo(x, y, z, yRot, xRot);
        return true;
    }

    public Entity changeDimension(DimensionTransition transition) {
        if (this.isRemoved() || NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, transition.newLevel().dimension())).isCanceled()) {
            return null;
        }
        Entity moved = this.placeIn(transition);
        transition.postDimensionTransition().onTransition(moved);
        return moved;
    }

    // Stand-in: moves a saved copy, as the game does; the player moves itself.
    protected Entity placeIn(DimensionTransition transition) {
        Entity copy = this.getType().create(transition.newLevel());
        CompoundTag tag = new CompoundTag();
        // Only the additional save data travels with the copy. The game copies the whole saved
        // entity, so base state such as air, fire and fall distance is lost here.
        this.addAdditionalSaveData(tag);
        copy.readAdditionalSaveData(tag);
        copy.uuid = this.uuid;
        ATTACHMENT_COPIERS.forEach(copier -> copier.accept(this, copy));
        copy.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        copy.setDeltaMovement(transition.speed());
        this.setRemoved(RemovalReason.CHANGED_DIMENSION);
        transition.newLevel().addDuringTeleport(copy);
        return copy;
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Direction getDirection() {
        return Direction.fromYRot(this.yRot);
    }

    public AABB getBoundingBox() {
        return this.dimensions.makeBoundingBox(this.getX(), this.getY(), this.getZ());
    }

    public float getBbWidth() {
        return this.dimensions.width();
    }

    public double getEyeY() {
        return this.getY() + this.dimensions.eyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(this.getX(), this.getEyeY(), this.getZ());
    }

    public double distanceToSqr(Entity entity) {
        return this.distanceToSqr(entity.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return this.position.distanceToSqr(pos);
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public boolean onGround() {
        return this.onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public void moveRelative(float amount, Vec3 input) {
        double length = input.lengthSqr();
        if (length < 1.0E-7D) {
            return;
        }
        Vec3 scaled = (length > 1.0D ? input.normalize() : input).scale(amount);
        double sin = Math.sin(Math.toRadians(this.yRot));
        double cos = Math.cos(Math.toRadians(this.yRot));
        this.deltaMovement = this.deltaMovement.add(scaled.x * cos - scaled.z * sin, scaled.y, scaled.z * cos + scaled.x * sin);
    }

    // Plain collision on the centre column: a one-block step is climbed when free above.
    public void move(MoverType type, Vec3 delta) {
        // Only the block column under the centre is tested, not the whole box, and any non-empty
        // shape counts as a full block. A full one-block rise is stepped, where the game's player
        // step height is 0.6.
        double x = this.getX() + delta.x;
        double y = this.getY();
        double z = this.getZ() + delta.z;
        BlockPos feet = BlockPos.containing(x, y + 0.01D, z);
        boolean tall = this.dimensions.height() > 1.0F;
        boolean step = this.blocksAt(feet);
        boolean horizontalCollision = step
                ? this.blocksAt(feet.above()) || tall && this.blocksAt(feet.above(2)) || delta.y > 0.5D
                : tall && this.blocksAt(feet.above());
        if (horizontalCollision) {
            x = this.getX();
            z = this.getZ();
        } else if (step) {
            y = feet.getY() + 1.0D;
        }
        double newY = y + delta.y;
        this.onGround = false;
        if (delta.y <= 0.0D) {
            for (int blockY = (int) Math.floor(y - 1.0E-4D); blockY + 1.0D >= newY; blockY--) {
                BlockPos pos = BlockPos.containing(x, blockY, z);
                FluidState fluid = this.level.getFluidState(pos);
                if (this.blocksAt(pos) || !fluid.isEmpty() && this.canStandOnFluid(fluid) && this.level.getFluidState(pos.above()).isEmpty()) {
                    newY = blockY + 1.0D;
                    this.onGround = true;
                    break;
                }
            }
        } else if (this.blocksAt(BlockPos.containing(x, newY + this.dimensions.height(), z))) {
            newY = y;
        }
        this.fallDistance = this.onGround ? 0.0F : this.fallDistance - (float) Math.min(0.0D, delta.y);
        this.setPos(x, newY, z);
        this.deltaMovement = new Vec3(horizontalCollision ? 0.0D : this.deltaMovement.x, newY != y + delta.y ? 0.0D : this.deltaMovement.y,
                horizontalCollision ? 0.0D : this.deltaMovement.z);
    }

    protected boolean blocksAt(BlockPos pos) {
        return !this.level.getBlockState(pos).getCollisionShape(this.level, pos).isEmpty();
    }

    public boolean canStandOnFluid(FluidState fluid) {
        return false;
    }

    /**
     * Only the block at the feet is checked and nothing is pushed; the game measures fluid height
     * over the whole box and applies the current.
     */
    public boolean updateFluidHeightAndDoFluidPushing() {
        this.wasTouchingWater = this.level.getFluidState(this.blockPosition()).is(FluidTags.WATER);
        return this.wasTouchingWater;
    }

    public boolean isInWater() {
        return this.wasTouchingWater;
    }

    public boolean isInLava() {
        return this.level.getFluidState(this.blockPosition()).is(FluidTags.LAVA);
    }

    public boolean isInLiquid() {
        return this.isInWater() || this.isInLava();
    }

    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        return this.level.getFluidState(BlockPos.containing(this.getX(), this.getEyeY(), this.getZ())).is(fluid);
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public int getAirSupply() {
        return this.airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public int getRemainingFireTicks() {
        return this.remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    /**
     * Never frozen here; the game reports frozen once frozen ticks reach the required amount.
     */
    public boolean isFullyFrozen() {
        return false;
    }

    public boolean isShiftKeyDown() {
        return this.shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSprinting() {
        return this.sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isSwimming() {
        return this.swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    public boolean isFallFlying() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    /**
     * Only removal grants immunity here. The game also honours the invulnerable flag, fire
     * immunity against fire damage and fall-damage immunity by entity type.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return this.isRemoved();
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public Component getName() {
        return this.type.getDescription();
    }

    public Component getDisplayName() {
        return this.getName();
    }

    public void sendSystemMessage(Component message) {
    }

    public boolean isAlive() {
        return !this.isRemoved();
    }

    public boolean isRemoved() {
        return this.removalReason != null;
    }

    public void setRemoved(RemovalReason reason) {
        if (this.removalReason == null) {
            this.removalReason = reason;
        }
    }

    public void remove(RemovalReason reason) {
        this.setRemoved(reason);
    }

    public void discard() {
        this.remove(RemovalReason.DISCARDED);
    }

    public void kill() {
        this.remove(RemovalReason.KILLED);
    }

    // Nothing rides here.
    public void stopRiding() {
    }

    public void ejectPassengers() {
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /**
     * Plays nothing here, unlike the game.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || this.level.isClientSide()) {
            return null;
        }
        ItemEntity item = new ItemEntity(this.level, this.getX(), this.getY(), this.getZ(), stack);
        item.setDefaultPickUpDelay();
        if (this.capturedDrops != null) {
            this.capturedDrops.add(item);
        } else {
            this.level.addFreshEntity(item);
        }
        return item;
    }

    public Collection<ItemEntity> captureDrops(Collection<ItemEntity> drops) {
        Collection<ItemEntity> previous = this.capturedDrops;
        this.capturedDrops = drops;
        return previous;
    }

    public <T> T getCapability(EntityCapability<T, Void> capability) {
        return capability.getCapability(this, null);
    }

    /**
     * Lacks the game's two chunk-unloading reasons, which, like CHANGED_DIMENSION, do not destroy
     * the entity.
     */
    public enum RemovalReason {
        KILLED,
        DISCARDED,
        CHANGED_DIMENSION;

        public boolean shouldDestroy() {
            return this != CHANGED_DIMENSION;
        }
    }
}
