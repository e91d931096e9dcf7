// Stand-in for Minecraft's Entity: position, rotation, box, ids, removal, synced data, saving and plain movement.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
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
import net.minecraft.world.damagesource.DamageTypes;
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

public abstract class Entity implements SyncedDataHolder {
    private final EntityType<?> type;
    private Level level;
    private int id;
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float yRot;
    private float xRot;
    public double xo;
    public double yo;
    public double zo;
    private boolean onGround;
    public int tickCount;
    public float fallDistance;
    public int invulnerableTime;
    protected boolean wasTouchingWater;
    protected boolean wasEyeInWater;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean swimming;
    private boolean noGravity;
    private int remainingFireTicks = -1;
    private int airSupply;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private Collection<ItemEntity> capturedDrops;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.dimensions = type.getDimensions();
        this.airSupply = this.getMaxAirSupply();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0.0D, 0.0D, 0.0D);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }

    public SynchedEntityData getEntityData() {
        return this.entityData;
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

    @Nullable
    public MinecraftServer getServer() {
        return this.level.getServer();
    }

    public RegistryAccess registryAccess() {
        MinecraftServer server = this.level.getServer();
        return server != null ? server.registryAccess() : RegistryAccess.EMPTY;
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

    // Ticking

    public void setOldPosAndRot() {
        this.xo = this.getX();
        this.yo = this.getY();
        this.zo = this.getZ();
    }

    public void tick() {
        this.baseTick();
    }

    public void baseTick() {
        this.updateInWaterStateAndDoFluidPushing();
        this.wasEyeInWater = this.isEyeInFluid(FluidTags.WATER);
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

    // Position and rotation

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
        return this.blockPosition;
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(this.getX(), this.getY() - 0.2D, this.getZ());
    }

    public BlockState getBlockStateOn() {
        return this.level.getBlockState(this.getOnPos());
    }

    public void setPos(double x, double y, double z) {
        this.setPosRaw(x, y, z);
        this.bb = this.dimensions.makeBoundingBox(x, y, z);
    }

    public void setPosRaw(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.containing(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.setPos(x, y, z);
        this.setYRot(yRot);
        this.setXRot(xRot);
        this.setOldPosAndRot();
    }

    public void teleportTo(double x, double y, double z) {
        this.moveTo(x, y, z, this.yRot, this.xRot);
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        float pitch = Math.max(-90.0F, Math.min(90.0F, xRot));
        if (level == this.level) {
            this.moveTo(x, y, z, yRot, pitch);
            this.setYHeadRot(yRot);
            return true;
        }
        this.stopRiding();
        Entity copy = this.getType().create(level);
        if (copy == null) {
            return false;
        }
        copy.restoreFrom(this);
        copy.moveTo(x, y, z, yRot, pitch);
        copy.setYHeadRot(yRot);
        this.setRemoved(RemovalReason.CHANGED_DIMENSION);
        level.addDuringTeleport(copy);
        return true;
    }

    /** Moves to another level as a copy (the player overrides this to move itself), posting the travel event first. */
    @Nullable
    public Entity changeDimension(DimensionTransition transition) {
        ServerLevel target = transition.newLevel();
        if (!(this.level instanceof ServerLevel) || this.isRemoved()
                || NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, target.dimension())).isCanceled()) {
            return null;
        }
        Entity copy = this.getType().create(target);
        if (copy == null) {
            return null;
        }
        copy.restoreFrom(this);
        copy.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        copy.setDeltaMovement(transition.speed());
        this.setRemoved(RemovalReason.CHANGED_DIMENSION);
        target.addDuringTeleport(copy);
        transition.postDimensionTransition().onTransition(copy);
        return copy;
    }

    public void restoreFrom(Entity entity) {
        CompoundTag tag = entity.saveWithoutId(new CompoundTag());
        tag.remove("Dimension");
        this.load(tag);
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = Float.isFinite(yRot) ? yRot : 0.0F;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = Float.isFinite(xRot) ? Math.max(-90.0F, Math.min(90.0F, xRot)) : 0.0F;
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public Direction getDirection() {
        return Direction.fromYRot(this.getYRot());
    }

    // Size and box

    public AABB getBoundingBox() {
        return this.bb;
    }

    public float getBbWidth() {
        return this.dimensions.width();
    }

    public float getBbHeight() {
        return this.dimensions.height();
    }

    public float getEyeHeight() {
        return this.dimensions.eyeHeight();
    }

    public double getEyeY() {
        return this.getY() + this.getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(this.getX(), this.getEyeY(), this.getZ());
    }

    public double distanceToSqr(Entity entity) {
        return this.distanceToSqr(entity.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return this.distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.getX() - x;
        double dy = this.getY() - y;
        double dz = this.getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // Motion

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return this.onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return this.noGravity;
    }

    public float maxUpStep() {
        return 0.6F;
    }

    public void moveRelative(float amount, Vec3 input) {
        double length = input.lengthSqr();
        if (length < 1.0E-7D) {
            return;
        }
        Vec3 scaled = (length > 1.0D ? input.normalize() : input).scale(amount);
        double sin = Math.sin(Math.toRadians(this.yRot));
        double cos = Math.cos(Math.toRadians(this.yRot));
        this.setDeltaMovement(this.deltaMovement.add(
                scaled.x * cos - scaled.z * sin, scaled.y, scaled.z * cos + scaled.x * sin));
    }

    /**
     * Plain block collision on the entity's centre column: a solid block (or a fluid this entity can stand on)
     * stops a fall at its top, a blocked step is climbed when the blocks above it are free, otherwise the move
     * stops horizontally.
     */
    public void move(MoverType type, Vec3 delta) {
        double x = this.getX() + delta.x;
        double y = this.getY();
        double z = this.getZ() + delta.z;
        BlockPos feet = BlockPos.containing(x, y + 0.01D, z);
        boolean tall = this.getBbHeight() > 1.0F;
        boolean horizontalCollision = false;
        if (this.blocksAt(feet)) {
            if (!this.blocksAt(feet.above()) && !(tall && this.blocksAt(feet.above(2))) && delta.y <= 0.5D) {
                y = feet.getY() + 1.0D;
            } else {
                horizontalCollision = true;
            }
        } else if (tall && this.blocksAt(feet.above())) {
            horizontalCollision = true;
        }
        if (horizontalCollision) {
            x = this.getX();
            z = this.getZ();
        }
        double newY = y + delta.y;
        boolean landed = false;
        if (delta.y <= 0.0D) {
            for (int blockY = (int) Math.floor(y - 1.0E-4D); blockY >= (int) Math.floor(newY) - 1; blockY--) {
                if (blockY + 1.0D < newY) {
                    break;
                }
                if (this.standsOn(BlockPos.containing(x, blockY, z))) {
                    newY = blockY + 1.0D;
                    landed = true;
                    break;
                }
            }
        } else if (this.blocksAt(BlockPos.containing(x, newY + this.getBbHeight(), z))) {
            newY = y;
        }
        boolean verticalCollision = landed || newY != y + delta.y;
        if (landed) {
            this.fallDistance = 0.0F;
        } else if (delta.y < 0.0D) {
            this.fallDistance -= (float) delta.y;
        }
        this.onGround = landed;
        this.setPos(x, newY, z);
        if (verticalCollision) {
            this.setDeltaMovement(this.deltaMovement.x, 0.0D, this.deltaMovement.z);
        }
        if (horizontalCollision) {
            this.setDeltaMovement(0.0D, this.deltaMovement.y, 0.0D);
        }
    }

    private boolean standsOn(BlockPos pos) {
        if (this.blocksAt(pos)) {
            return true;
        }
        FluidState fluid = this.level.getFluidState(pos);
        return !fluid.isEmpty() && this.canStandOnFluid(fluid) && this.level.getFluidState(pos.above()).isEmpty();
    }

    protected boolean blocksAt(BlockPos pos) {
        return !this.level.getBlockState(pos).getCollisionShape(this.level, pos).isEmpty();
    }

    public boolean canStandOnFluid(FluidState fluid) {
        return false;
    }

    // Fluids

    public boolean updateFluidHeightAndDoFluidPushing() {
        this.wasTouchingWater = this.level.getFluidState(this.blockPosition).is(FluidTags.WATER);
        return this.wasTouchingWater;
    }

    protected void updateInWaterStateAndDoFluidPushing() {
        this.updateFluidHeightAndDoFluidPushing();
    }

    public boolean isInWater() {
        return this.wasTouchingWater;
    }

    public boolean isInLava() {
        return this.level.getFluidState(this.blockPosition).is(FluidTags.LAVA);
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

    /** There is no powder snow in the stand-in, so nothing freezes. */
    public boolean isFullyFrozen() {
        return false;
    }

    // Flags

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

    public boolean isInvulnerable() {
        return this.invulnerable;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return this.isRemoved() || this.invulnerable && !source.is(DamageTypes.FELL_OUT_OF_WORLD) && !source.is(DamageTypes.GENERIC_KILL);
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    // Names

    public Component getName() {
        return this.type.getDescription();
    }

    public Component getDisplayName() {
        return this.getName();
    }

    public void sendSystemMessage(Component message) {
    }

    protected int getPermissionLevel() {
        return 0;
    }

    // Removal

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
        this.stopRiding();
    }

    public void unsetRemoved() {
        this.removalReason = null;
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

    // Riding: entities here never ride, so these calls have nothing to do

    public boolean isPassenger() {
        return false;
    }

    public void stopRiding() {
    }

    public void ejectPassengers() {
    }

    // Interaction and drops

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    @Nullable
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

    /** NeoForge's drop capture: while a list is set, spawned drops are collected instead of added to the level. */
    @Nullable
    public Collection<ItemEntity> captureDrops(@Nullable Collection<ItemEntity> drops) {
        Collection<ItemEntity> previous = this.capturedDrops;
        this.capturedDrops = drops;
        return previous;
    }

    @Nullable
    public Collection<ItemEntity> captureDrops() {
        return this.capturedDrops;
    }

    // NeoForge capabilities

    @Nullable
    public <T> T getCapability(EntityCapability<T, Void> capability) {
        return capability.getCapability(this, null);
    }

    @Nullable
    public <T, C> T getCapability(EntityCapability<T, C> capability, @Nullable C context) {
        return capability.getCapability(this, context);
    }

    // Saving

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", doubles(this.getX(), this.getY(), this.getZ()));
        tag.put("Motion", doubles(this.deltaMovement.x, this.deltaMovement.y, this.deltaMovement.z));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(this.yRot));
        rotation.add(FloatTag.valueOf(this.xRot));
        tag.put("Rotation", rotation);
        tag.putFloat("FallDistance", this.fallDistance);
        tag.putShort("Fire", (short) this.remainingFireTicks);
        tag.putShort("Air", (short) this.airSupply);
        tag.putBoolean("OnGround", this.onGround);
        tag.putBoolean("Invulnerable", this.invulnerable);
        tag.putUUID("UUID", this.uuid);
        this.addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        if (motion.size() == 3) {
            this.setDeltaMovement(number(motion, 0), number(motion, 1), number(motion, 2));
        }
        if (pos.size() == 3) {
            this.setPos(number(pos, 0), number(pos, 1), number(pos, 2));
        }
        if (rotation.size() == 2) {
            this.setYRot((float) number(rotation, 0));
            this.setXRot((float) number(rotation, 1));
        }
        this.setOldPosAndRot();
        this.fallDistance = tag.getFloat("FallDistance");
        this.remainingFireTicks = tag.getShort("Fire");
        if (tag.contains("Air")) {
            this.airSupply = tag.getShort("Air");
        }
        this.onGround = tag.getBoolean("OnGround");
        this.invulnerable = tag.getBoolean("Invulnerable");
        if (tag.hasUUID("UUID")) {
            this.uuid = tag.getUUID("UUID");
        }
        this.readAdditionalSaveData(tag);
    }

    private static double number(ListTag list, int index) {
        return ((NumericTag) list.get(index)).getAsDouble();
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double value : values) {
            list.add(DoubleTag.valueOf(value));
        }
        return list;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "['" + this.getName().getString() + "'/" + this.id + ", x=" + this.getX()
                + ", y=" + this.getY() + ", z=" + this.getZ() + "]";
    }

    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false),
        UNLOADED_WITH_PLAYER(false),
        CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() {
            return this.destroy;
        }

    }
}
