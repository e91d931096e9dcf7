package com.belvalia.servant.entity;

import com.belvalia.servant.block.MiningDepositBlock;
import com.belvalia.servant.block.WorkbenchTask;
import com.belvalia.servant.block.entity.MiningDepositBlockEntity;
import com.belvalia.servant.block.entity.ServantWorkbenchBlockEntity;
import com.belvalia.servant.compat.ArtifactsCompat;
import com.belvalia.servant.compat.CuriosCompat;
import com.belvalia.servant.compat.RelicsCompat;
import com.belvalia.servant.compat.ServantPlayerProxyRegistry;
import com.belvalia.servant.compat.SophisticatedBackpacksCompat;
import com.belvalia.servant.data.ServantOwnershipData;
import com.belvalia.servant.data.ServantRecoveryData;
import com.belvalia.servant.item.BindingSealData;
import com.belvalia.servant.menu.ServantInventoryMenu;
import com.belvalia.servant.network.ServantNetworking;
import com.belvalia.servant.registry.ServantItems;
import com.belvalia.servant.util.ServantPermissions;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A player's servant. Name, order, owner, suspension, food, debug text and the assistant's
 * selected hotbar slot are synced to the client; everything else lives on the server and is
 * saved with the entity.
 */
public class ServantEntity extends PathfinderMob {
    /**
     * The order of the inventory screen's equipment placeholders.
     */
    public static final List<EquipmentSlot> MANAGED_EQUIPMENT_SLOTS = List.of(
            EquipmentSlot.MAINHAND,
            EquipmentSlot.OFFHAND,
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
    );
    /**
     * Used whenever a name is null or blank, both when it is set and when it is read back from
     * saved data.
     */
    public static final String DEFAULT_NAME = "Servant";
    /**
     * The payloads' name limit.
     */
    public static final int MAX_NAME_LENGTH = 32;
    /**
     * Storage is a fixed 36 slots for every order; only the visible count shrinks to
     * SERVANT_INVENTORY_SIZE outside ASSISTANT, and items left in the hidden 27 slots are still
     * saved, loaded, deposited and handed over by transferInventoryTo.
     */
    public static final int INVENTORY_CAPACITY = 36;
    public static final int SERVANT_INVENTORY_SIZE = 9;
    /**
     * The first nine slots form an assistant's hotbar, and the selected slot is clamped to 0..8 on
     * both read and write.
     */
    public static final int HOTBAR_SIZE = 9;

    /**
     * Each accessor is registered against ServantEntity so these values reach clients; their
     * starting values are set in defineSynchedData and must be defined there before any get or
     * set.
     */
    private static final EntityDataAccessor<String> DATA_NAME =
            SynchedEntityData.defineId(ServantEntity.class, EntityDataSerializers.STRING);
    /**
     * Holds the order's ordinal rather than the enum, and getCurrentOrder maps any ordinal outside
     * the enum's range back to PRISONER.
     */
    private static final EntityDataAccessor<Integer> DATA_ORDER =
            SynchedEntityData.defineId(ServantEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER =
            SynchedEntityData.defineId(ServantEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    private static final EntityDataAccessor<Boolean> DATA_SUSPENDED =
            SynchedEntityData.defineId(ServantEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Food level, saturation and exhaustion are copies of the server-side foodData, written by
     * syncFoodData so the client-side getters further down can read them.
     */
    private static final EntityDataAccessor<Integer> DATA_FOOD_LEVEL =
            SynchedEntityData.defineId(ServantEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DATA_SATURATION =
            SynchedEntityData.defineId(ServantEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_EXHAUSTION =
            SynchedEntityData.defineId(ServantEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Written every server tick: the assistant's status string for assistants and an empty string
     * for every other order.
     */
    private static final EntityDataAccessor<String> DATA_DEBUG_STATE =
            SynchedEntityData.defineId(ServantEntity.class, EntityDataSerializers.STRING);
    /**
     * The assistant's main-hand slot index in the inventory, clamped on both read and write so a
     * bad saved value cannot point outside the hotbar.
     */
    private static final EntityDataAccessor<Integer> DATA_SELECTED_SLOT =
            SynchedEntityData.defineId(ServantEntity.class, EntityDataSerializers.INT);

    /**
     * A cached copy of values(), so ordinal lookups in getCurrentOrder do not build a new array on
     * every call.
     */
    private static final ServantOrder[] ORDERS = ServantOrder.values();

    /**
     * NBT keys; the order and origin are stored by name, so a reordering of those enums does not
     * change what a saved servant loads as.
     */
    private static final String TAG_NAME = "ServantName";
    private static final String TAG_ORDER = "Order";
    private static final String TAG_ORIGIN = "Origin";
    private static final String TAG_OWNER = "Owner";
    private static final String TAG_BINDING_TOKEN = "BindingToken";
    private static final String TAG_HOME = "Home";
    private static final String TAG_WORKBENCH = "Workbench";
    private static final String TAG_CLAIMED_DEPOSIT = "ClaimedDeposit";
    private static final String TAG_INVENTORY = "Inventory";
    private static final String TAG_BINDING_SEAL = "BindingSeal";
    private static final String TAG_SELECTED_SLOT = "SelectedSlot";
    private static final String TAG_EQUIPMENT = "Equipment";
    private static final String TAG_CURIOS = "Curios";
    /**
     * Per-entry slot index inside the saved inventory list, written as a byte and read back
     * unsigned.
     */
    private static final String TAG_SLOT = "Slot";

    /**
     * 8 blocks squared; a player farther than this from a living servant can no longer keep its
     * containers open.
     */
    private static final double MANAGEMENT_DISTANCE_SQUARED = 64.0D;
    /**
     * Item pickup inflates the bounding box one block sideways and half a block up and down.
     */
    private static final double PICKUP_HORIZONTAL_REACH = 1.0D;
    private static final double PICKUP_VERTICAL_REACH = 0.5D;
    /**
     * HoldHomeGoal starts only beyond 2 blocks from home (4 squared) but keeps running until
     * within 1 block, so small drifts around home do not restart it over and over.
     */
    private static final double HOME_TOLERANCE_SQUARED = 4.0D;
    /**
     * GUARD searches a box inflated 12 blocks around the servant, then keeps only mobs within 16
     * blocks of home.
     */
    private static final double GUARD_RADIUS = 12.0D;
    private static final double HOME_LEASH_SQUARED = 16.0D * 16.0D;
    private static final double OWNER_LEASH_SQUARED = 16.0D * 16.0D;
    /**
     * Blocks are worked when their centre is within 4.5 blocks of the eyes; containers need the
     * servant's position within 2.5 blocks of their centre.
     */
    private static final double BLOCK_REACH_SQUARED = 4.5D * 4.5D;
    private static final double CONTAINER_REACH_SQUARED = 2.5D * 2.5D;
    /**
     * The assistant works its queue only while the owner is within 24 blocks; the flood fill stays
     * within 6 blocks sideways and 10 blocks up or down of the broken block and stops at 64 queued
     * positions.
     */
    private static final double IMITATION_OWNER_RANGE_SQUARED = 24.0D * 24.0D;
    private static final int IMITATION_HORIZONTAL_RADIUS = 6;
    private static final int IMITATION_VERTICAL_RADIUS = 10;
    private static final int IMITATION_QUEUE_LIMIT = 64;
    /**
     * At most 4096 cells are scanned per tick; a radius-8 area has 17 × 17 × 17 = 4913 cells, so
     * its pass spans two ticks.
     */
    private static final int SCAN_BLOCKS_PER_TICK = 4096;
    /**
     * Once a pass completes, the next starts 200 game ticks later, or at once when the cache is
     * invalidated.
     */
    private static final int WORK_RESCAN_INTERVAL = 200;
    /**
     * A miner within reach of its deposit extracts one charge every 40 goal ticks.
     */
    private static final int MINING_CHARGE_INTERVAL = 40;
    /**
     * Work and imitation targets are given up after 300 ticks of trying.
     */
    private static final int TARGET_GIVE_UP_TICKS = 300;
    /**
     * When no container can take more, the worker stops trying to deposit for 200 ticks and keeps
     * working.
     */
    private static final int DEPOSIT_RETRY_TICKS = 200;
    /**
     * Movement exhaustion is per block walked or sprinted; attacking, being hurt and each broken
     * block or mined charge add flat amounts.
     */
    private static final float MOVE_EXHAUSTION_PER_BLOCK = 0.01F;
    private static final float SPRINT_EXHAUSTION_PER_BLOCK = 0.1F;
    private static final float ATTACK_EXHAUSTION = 0.1F;
    private static final float HURT_EXHAUSTION = 0.1F;
    private static final float WORK_EXHAUSTION = 0.025F;

    /**
     * Backing store of all 36 slots; InventoryView, the assistant's main hand, eating, depositing
     * and saving all read and write this container directly.
     */
    private final SimpleContainer inventory = new SimpleContainer(INVENTORY_CAPACITY);
    private final Container inventoryView = new InventoryView();
    private final Container equipmentView = new EquipmentView();
    /**
     * Holds the servant's seal; its setChanged recomputes suspension, and canPlaceItem limits it
     * to a matching bound seal.
     */
    private final SimpleContainer bindingSeal = new BindingSealContainer();
    private final ServantFoodData foodData = new ServantFoodData();
    private OriginType originType = OriginType.PLAYER;
    /**
     * Random token created on binding and replaced on each ownership transfer; a seal fits the
     * slot only when it is bound with the current token, and a servant with no token is never
     * suspended.
     */
    @Nullable
    private UUID bindingToken;
    /**
     * Null until first set; serverTick fills it with the current block, and getHomePos falls back
     * to that block in the meantime.
     */
    @Nullable
    private BlockPos homePos;
    @Nullable
    private BlockPos assignedWorkbenchPos;

    /**
     * Inventory slot being eaten from, or -1 when not eating; eatingItem lets tickEating cancel
     * the meal if that slot's item changes mid-meal.
     */
    private int eatingSlot = -1;
    @Nullable
    private Item eatingItem;
    private int eatingTicks;
    private int eatCooldown;
    /**
     * NaN marks that no previous position is known, so the first tick only records one and adds no
     * exhaustion.
     */
    private double lastMoveX = Double.NaN;
    private double lastMoveZ;

    /**
     * Positions the assistant still has to break, oldest first; cleared whenever the order is set
     * to anything but ASSISTANT.
     */
    private final Deque<BlockPos> imitationQueue = new ArrayDeque<>();
    /**
     * Short label of the current behaviour, set by the goals and shown in the assistant debug
     * string.
     */
    private String activity = "idle";

    // Work state. The target cache is filled by an incremental scan of the bench's area.
    private final List<BlockPos> workTargets = new ArrayList<>();
    /**
     * scanTargets and scanContainers collect the pass in progress while workTargets keeps the last
     * completed pass, so work goes on from old results during a rescan.
     */
    private final List<BlockPos> scanTargets = new ArrayList<>();
    private final List<BlockPos> scanContainers = new ArrayList<>();
    /**
     * Targets abandoned after the give-up time; cleared when a pass completes, so they get another
     * chance then.
     */
    private final Set<BlockPos> skippedTargets = new HashSet<>();
    /**
     * Task the cache was built for; advanceWorkScan clears the cache when the bench hands out a
     * different task.
     */
    private WorkbenchTask cachedTask = WorkbenchTask.NONE;
    private boolean workCacheValid;
    private boolean scanning;
    private int scanIndex;
    private int scanRadius;
    private BlockPos scanCenter = BlockPos.ZERO;
    private long lastScanTime = Long.MIN_VALUE;
    /**
     * Game time before which a full inventory does not send the worker off to deposit.
     */
    private long depositBlockedUntil;
    /**
     * Deposit this servant holds a claim on; saved with the entity and released on a changed order
     * or workbench, on death and on destroying removal.
     */
    @Nullable
    private BlockPos claimedDepositPos;

    public ServantEntity(EntityType<? extends ServantEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Base stats; attack speed 4 gives attackInterval max(10, ceil(20 / 4) = 5) = 10 ticks between
     * hits, and follow range 32 also bounds fights for orders without a home or owner leash.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, ServantFollowPace.SERVANT_BASE_MOVEMENT_SPEED)
                .add(Attributes.ATTACK_DAMAGE, 2.0D)
                .add(Attributes.ATTACK_SPEED, 4.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    /**
     * A null owner answers false before the ownership data is consulted; callers pass the
     * servant's own id as the excluded one so it is not counted against itself.
     */
    public static boolean ownerHasAssistant(ServerLevel level, UUID ownerUuid, @Nullable UUID excludedServantUuid) {
        return ownerUuid != null && ServantOwnershipData.get(level).ownerHasAssistant(ownerUuid, excludedServantUuid);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        return new ServantGroundPathNavigation(this, level);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win; SuspendedGoal at 1 takes MOVE, LOOK and JUMP so only floating can
        // still act, and follow, hold-home and work share priority 5 because their order checks
        // never let two of them run at once.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SuspendedGoal());
        this.goalSelector.addGoal(2, new RecoverInWaterGoal());
        this.goalSelector.addGoal(3, new ServantMeleeGoal());
        this.goalSelector.addGoal(4, new ImitateOwnerGoal());
        this.goalSelector.addGoal(5, new FollowOwnerGoal());
        this.goalSelector.addGoal(5, new HoldHomeGoal());
        this.goalSelector.addGoal(5, new WorkAtWorkbenchGoal());
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        // Striking back outranks guarding, so a servant hit while guarding switches to its
        // attacker.
        this.targetSelector.addGoal(1, new FightBackGoal());
        this.targetSelector.addGoal(2, new GuardTargetGoal());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A new servant starts as an unnamed, ownerless prisoner with full food, 5 saturation and
        // hotbar slot 0 selected.
        builder.define(DATA_NAME, DEFAULT_NAME);
        builder.define(DATA_ORDER, ServantOrder.PRISONER.ordinal());
        builder.define(DATA_OWNER, Optional.empty());
        builder.define(DATA_SUSPENDED, false);
        builder.define(DATA_FOOD_LEVEL, ServantFoodData.MAX_FOOD_LEVEL);
        builder.define(DATA_SATURATION, 5.0F);
        builder.define(DATA_EXHAUSTION, 0.0F);
        builder.define(DATA_DEBUG_STATE, "");
        builder.define(DATA_SELECTED_SLOT, 0);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Saved fields mirror readAdditionalSaveData; the owner and token are omitted when null,
        // and null positions write no tag at all.
        tag.putString(TAG_NAME, getServantName());
        tag.putString(TAG_ORDER, getCurrentOrder().name());
        tag.putString(TAG_ORIGIN, originType.serializedName());
        UUID ownerUuid = getOwnerUuid();
        if (ownerUuid != null) {
            tag.putString(TAG_OWNER, ownerUuid.toString());
        }
        if (bindingToken != null) {
            tag.putString(TAG_BINDING_TOKEN, bindingToken.toString());
        }
        putPos(tag, TAG_HOME, homePos);
        putPos(tag, TAG_WORKBENCH, assignedWorkbenchPos);
        putPos(tag, TAG_CLAIMED_DEPOSIT, claimedDepositPos);
        // All 36 slots are saved, including those hidden from a non-assistant.
        tag.put(TAG_INVENTORY, saveInventory());
        ItemStack seal = bindingSeal.getItem(0);
        if (!seal.isEmpty()) {
            tag.put(TAG_BINDING_SEAL, seal.save(registryAccess()));
        }
        tag.putInt(TAG_SELECTED_SLOT, getAssistantSelectedHotbarSlot());
        foodData.save(tag);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Written straight into the synced data: loading restores state, it is not an order
        // change, so the assistant registry is left alone.
        entityData.set(DATA_NAME, normalizeName(tag.getString(TAG_NAME)));
        entityData.set(DATA_ORDER, ServantOrder.fromSerializedName(tag.getString(TAG_ORDER)).ordinal());
        originType = OriginType.fromSerializedName(tag.getString(TAG_ORIGIN));
        // An empty or malformed owner string becomes null through parseUuid, leaving the servant
        // ownerless.
        entityData.set(DATA_OWNER, Optional.ofNullable(parseUuid(tag.getString(TAG_OWNER))));
        bindingToken = parseUuid(tag.getString(TAG_BINDING_TOKEN));
        homePos = readPos(tag, TAG_HOME);
        assignedWorkbenchPos = readPos(tag, TAG_WORKBENCH);
        claimedDepositPos = readPos(tag, TAG_CLAIMED_DEPOSIT);
        loadInventory(tag.getList(TAG_INVENTORY, Tag.TAG_COMPOUND));
        // A missing seal tag empties the slot, so a servant with a binding token but no saved seal
        // loads suspended.
        bindingSeal.setItem(0, tag.contains(TAG_BINDING_SEAL, Tag.TAG_COMPOUND)
                ? ItemStack.parseOptional(registryAccess(), tag.getCompound(TAG_BINDING_SEAL))
                : ItemStack.EMPTY);
        // Clamped to the hotbar, so a missing tag selects slot 0.
        setAssistantSelectedHotbarSlot(tag.getInt(TAG_SELECTED_SLOT));
        foodData.load(tag);
        syncFoodData();
        // Work targets are not saved, so the first work tick after loading starts a fresh scan.
        invalidateWorkbenchTargetCache();
    }

    @Override
    public Component getName() {
        return Component.literal(getServantName());
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // Servants never despawn because of distance to players.
        return false;
    }

    // ---- Identity ----

    public void initializeForOwner(Player player, String name) {
        // No binding token is created here, so a servant set up this way is never suspended and
        // accepts no seal until bound; the order is FOLLOW and home is the player's block.
        setOwnerUuid(player.getUUID());
        setServantName(name);
        originType = OriginType.PLAYER;
        setCurrentOrder(ServantOrder.FOLLOW);
        homePos = player.blockPosition();
        setPersistenceRequired();
    }

    public String getServantName() {
        return entityData.get(DATA_NAME);
    }

    public void setServantName(String name) {
        entityData.set(DATA_NAME, normalizeName(name));
        BindingSealData.refresh(bindingSeal.getItem(0), this, null);
    }

    private static String normalizeName(String name) {
        // Null or whitespace-only names become the default; longer names keep their first 32
        // characters, so a 40-character name loses its last 8.
        if (name == null || name.isBlank()) {
            return DEFAULT_NAME;
        }
        return name.length() > MAX_NAME_LENGTH ? name.substring(0, MAX_NAME_LENGTH) : name;
    }

    public OriginType getOriginType() {
        return originType;
    }

    public ServantOrder getCurrentOrder() {
        int ordinal = entityData.get(DATA_ORDER);
        // A corrupt or unknown ordinal reads as PRISONER, which disables hunger, fighting and
        // pickup.
        return ordinal >= 0 && ordinal < ORDERS.length ? ORDERS[ordinal] : ServantOrder.PRISONER;
    }

    /**
     * STAY and GUARD anchor home where the servant stands. The inventory size follows the order,
     * and the assistant registry follows ASSISTANT.
     */
    public void setCurrentOrder(ServantOrder order) {
        // A null order is treated as PRISONER.
        ServantOrder next = order == null ? ServantOrder.PRISONER : order;
        ServantOrder previous = getCurrentOrder();
        if (next == ServantOrder.ASSISTANT && previous != ServantOrder.ASSISTANT) {
            // The assistant's main hand becomes its selected hotbar slot, so the held item moves
            // into the inventory first.
            moveHandItemIntoInventory();
        }
        entityData.set(DATA_ORDER, next.ordinal());
        if (next == ServantOrder.STAY || next == ServantOrder.GUARD) {
            // Home is reset to the current block each time STAY or GUARD is given, even when the
            // servant already had that order.
            homePos = blockPosition();
        }
        // Any order other than WORKSTATION frees the deposit claim and drops the work cache, so
        // the deposit is open to other workers again.
        if (next != ServantOrder.WORKSTATION) {
            releaseClaimedDeposit();
            invalidateWorkbenchTargetCache();
        }
        if (next != ServantOrder.ASSISTANT) {
            imitationQueue.clear();
        }
        // Navigation and sprinting are reset only on a real change, so giving the same order again
        // does not interrupt movement.
        if (previous != next) {
            getNavigation().stop();
            setSprinting(false);
        }
        // Runs after the new order is stored; it needs both the previous and the next order to
        // know whether to register or unregister.
        updateAssistantRegistration(previous, next);
    }

    private void updateAssistantRegistration(ServantOrder previous, ServantOrder next) {
        // Does nothing on the client. Entering ASSISTANT with an owner registers; leaving it
        // unregisters; ASSISTANT to ASSISTANT registers again, which
        // transferOwnershipFromBindingSeal uses after replacing the owner.
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }
        UUID ownerUuid = getOwnerUuid();
        if (next == ServantOrder.ASSISTANT && ownerUuid != null) {
            ServantOwnershipData.get(serverLevel).registerAssistant(ownerUuid, getUUID());
        } else if (previous == ServantOrder.ASSISTANT && next != ServantOrder.ASSISTANT) {
            ServantOwnershipData.get(serverLevel).unregisterAssistant(getUUID());
        }
    }

    private void moveHandItemIntoInventory() {
        // Reads the real main-hand slot through super, bypassing the override that maps an
        // assistant's main hand onto the hotbar.
        ItemStack held = super.getItemBySlot(EquipmentSlot.MAINHAND);
        if (held.isEmpty()) {
            return;
        }
        super.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        int selected = getAssistantSelectedHotbarSlot();
        ItemStack remaining = held;
        // The item goes whole into the selected slot when that slot is empty; otherwise it is
        // inserted across all 36 slots, and what still does not fit is dropped on the server.
        if (inventory.getItem(selected).isEmpty()) {
            inventory.setItem(selected, held);
            remaining = ItemStack.EMPTY;
        } else {
            remaining = insertIntoInventory(held, INVENTORY_CAPACITY);
        }
        if (!remaining.isEmpty() && !level().isClientSide()) {
            spawnAtLocation(remaining);
        }
    }

    @Nullable
    public UUID getOwnerUuid() {
        return entityData.get(DATA_OWNER).orElse(null);
    }

    private void setOwnerUuid(@Nullable UUID ownerUuid) {
        entityData.set(DATA_OWNER, Optional.ofNullable(ownerUuid));
    }

    /**
     * The owner if online, in any dimension.
     */
    public Optional<ServerPlayer> findOwner() {
        UUID ownerUuid = getOwnerUuid();
        if (ownerUuid == null || !(level() instanceof ServerLevel serverLevel)) {
            return Optional.empty();
        }
        // Looks the owner up in the server's player list rather than this level, so an owner in
        // another dimension is still found.
        return Optional.ofNullable(serverLevel.getServer().getPlayerList().getPlayer(ownerUuid));
    }

    /**
     * Never null: a servant without a stored home treats its current block as home.
     */
    public BlockPos getHomePos() {
        return homePos != null ? homePos : blockPosition();
    }

    public void setHomePos(BlockPos pos) {
        // Stored immutable so a mutable position passed in cannot move home later.
        homePos = pos == null ? null : pos.immutable();
    }

    public Optional<BlockPos> getAssignedWorkbenchPos() {
        return Optional.ofNullable(assignedWorkbenchPos);
    }

    public void setAssignedWorkbenchPos(@Nullable BlockPos pos) {
        BlockPos next = pos == null ? null : pos.immutable();
        // The claim and cache are dropped only when the position really changes; setting the same
        // bench again keeps the current scan and claim.
        if (next == null ? assignedWorkbenchPos != null : !next.equals(assignedWorkbenchPos)) {
            releaseClaimedDeposit();
            invalidateWorkbenchTargetCache();
        }
        assignedWorkbenchPos = next;
    }

    // ---- Inventory and equipment ----

    public int inventorySize() {
        // Only an assistant sees all 36 slots; every other order sees the first 9.
        return getCurrentOrder() == ServantOrder.ASSISTANT ? INVENTORY_CAPACITY : SERVANT_INVENTORY_SIZE;
    }

    /**
     * Exactly inventorySize() slots over the 36 kept ones; the menu sizes itself from it.
     */
    public Container inventoryContainer() {
        return inventoryView;
    }

    public Container equipmentContainer() {
        return equipmentView;
    }

    public Container bindingSealContainer() {
        return bindingSeal;
    }

    public int inventoryUsedSlots() {
        int used = 0;
        for (int slot = 0; slot < inventorySize(); slot++) {
            if (!inventory.getItem(slot).isEmpty()) {
                used++;
            }
        }
        return used;
    }

    public List<ItemStack> inventorySlotItems() {
        // Copies each stack, so the caller cannot change the inventory through the returned list.
        List<ItemStack> stacks = new ArrayList<>(inventorySize());
        for (int slot = 0; slot < inventorySize(); slot++) {
            stacks.add(inventory.getItem(slot).copy());
        }
        return stacks;
    }

    public int getAssistantSelectedHotbarSlot() {
        return Mth.clamp(entityData.get(DATA_SELECTED_SLOT), 0, HOTBAR_SIZE - 1);
    }

    private void setAssistantSelectedHotbarSlot(int slot) {
        entityData.set(DATA_SELECTED_SLOT, Mth.clamp(slot, 0, HOTBAR_SIZE - 1));
    }

    private boolean isAssistant() {
        return getCurrentOrder() == ServantOrder.ASSISTANT;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        // The inventory is null while the superclass constructor runs.
        if (slot == EquipmentSlot.MAINHAND && inventory != null && isAssistant()) {
            // For an assistant the main hand is the selected hotbar slot, so switching tools is
            // just changing that slot.
            return inventory.getItem(getAssistantSelectedHotbarSlot());
        }
        return super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND && inventory != null && isAssistant()) {
            inventory.setItem(getAssistantSelectedHotbarSlot(), stack);
            return;
        }
        super.setItemSlot(slot, stack);
    }

    /**
     * The held item goes to its own armour slot, else to the first managed slot that accepts it,
     * else to a Curios slot. The offhand takes anything in the menu, so here it is used only for
     * items that name it as their slot, which keeps curio items and plain blocks out of it.
     */
    public EquipResult equipHeldItem(ServerPlayer player) {
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            return EquipResult.EMPTY_HAND;
        }

        EquipmentSlot target = null;
        EquipmentSlot preferred = preferredEquipmentSlot(held);
        // Example: a helmet names HEAD and goes there when HEAD accepts it; otherwise the loop
        // tries MAINHAND (not for an assistant), HEAD, CHEST, LEGS and FEET in list order,
        // skipping OFFHAND.
        if (preferred != null && isEquipableSlot(preferred) && ServantInventoryMenu.mayPlaceEquipment(preferred, held)) {
            target = preferred;
        } else {
            for (EquipmentSlot slot : MANAGED_EQUIPMENT_SLOTS) {
                if (slot != EquipmentSlot.OFFHAND && isEquipableSlot(slot) && ServantInventoryMenu.mayPlaceEquipment(slot, held)) {
                    target = slot;
                    break;
                }
            }
        }

        if (target != null) {
            ItemStack previous = getItemBySlot(target).copy();
            // One item is split off the player's stack; the item that was in the slot is copied
            // first and goes to the player's inventory or is dropped at their feet.
            setItemSlot(target, held.split(1));
            if (!previous.isEmpty()) {
                giveToPlayer(player, previous);
            }
            return EquipResult.EQUIPPED;
        }

        if (CuriosCompat.tryEquipOne(this, held)) {
            // tryEquipOne inserts a copy of one item, so the player's stack is consumed here.
            held.shrink(1);
            return EquipResult.EQUIPPED;
        }
        return EquipResult.INVALID_ITEM;
    }

    @Nullable
    private static EquipmentSlot preferredEquipmentSlot(ItemStack stack) {
        Equipable equipable = Equipable.get(stack);
        // An Equipable item reports its own slot; other stacks fall back to the slot the stack
        // itself names.
        if (equipable != null) {
            return equipable.getEquipmentSlot();
        }
        return stack.getEquipmentSlot();
    }

    private boolean isEquipableSlot(EquipmentSlot slot) {
        // An assistant's main hand is its hotbar, filled through the inventory.
        return MANAGED_EQUIPMENT_SLOTS.contains(slot) && !(slot == EquipmentSlot.MAINHAND && isAssistant());
    }

    public boolean unequipToPlayer(ServerPlayer player, EquipmentSlot slot) {
        // Returns false for slots outside the six managed ones and for empty slots; the slot is
        // emptied before the copy is handed over.
        if (!MANAGED_EQUIPMENT_SLOTS.contains(slot)) {
            return false;
        }
        ItemStack stack = getItemBySlot(slot);
        if (stack.isEmpty()) {
            return false;
        }
        setItemSlot(slot, ItemStack.EMPTY);
        giveToPlayer(player, stack.copy());
        return true;
    }

    /**
     * Moves what fits into the player's inventory; the rest stays with the servant.
     */
    public boolean transferInventoryTo(ServerPlayer player) {
        boolean moved = false;
        // Covers all 36 slots, including those hidden from a non-assistant.
        for (int slot = 0; slot < INVENTORY_CAPACITY; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            // A copy goes in, so the servant's slot never shares a stack with the player.
            ItemStack moving = stack.copy();
            player.getInventory().add(moving);
            // Inventory.add shrinks the copy by what it took, so a changed count means something
            // moved; for example 64 items with room for 20 leave 44 in the servant's slot.
            if (moving.getCount() != stack.getCount()) {
                moved = true;
                inventory.setItem(slot, moving.isEmpty() ? ItemStack.EMPTY : moving);
            }
        }
        return moved;
    }

    private static void giveToPlayer(Player player, ItemStack stack) {
        // What the player's inventory cannot take is dropped by the player as an item entity.
        player.getInventory().add(stack);
        if (!stack.isEmpty()) {
            player.drop(stack, false);
        }
    }

    /**
     * Into the inventory, then into equipped backpacks. Returns what did not fit.
     */
    private ItemStack storeItem(ItemStack stack) {
        // Only the visible slots are used here; backpacks get the remainder.
        ItemStack remaining = insertIntoInventory(stack, inventorySize());
        if (!remaining.isEmpty()) {
            remaining = SophisticatedBackpacksCompat.insertIntoEquippedBackpacks(this, remaining);
        }
        return remaining;
    }

    /**
     * Tops up matching stacks first, then fills empty slots. An assistant fills its hotbar last
     * and its selected slot never, so picked-up items do not end up in its hand.
     */
    private ItemStack insertIntoInventory(ItemStack stack, int size) {
        // Works on a copy, so the caller's stack is left as it was and the leftover is returned;
        // for example 40 cobblestone with one slot holding 50 tops it up to 64 and puts the other
        // 26 in the first empty slot of insertionOrder.
        ItemStack remaining = stack.copy();
        for (int slot = 0; slot < size && !remaining.isEmpty(); slot++) {
            ItemStack current = inventory.getItem(slot);
            if (!current.isEmpty() && ItemStack.isSameItemSameComponents(current, remaining)) {
                int space = current.getMaxStackSize() - current.getCount();
                if (space > 0) {
                    int moved = Math.min(space, remaining.getCount());
                    current.grow(moved);
                    remaining.shrink(moved);
                    inventory.setChanged();
                }
            }
        }
        // Empty slots are filled in insertionOrder, one full stack at a time, until nothing
        // remains.
        for (int slot : insertionOrder(size)) {
            if (remaining.isEmpty()) {
                break;
            }
            if (inventory.getItem(slot).isEmpty()) {
                int moved = Math.min(remaining.getMaxStackSize(), remaining.getCount());
                inventory.setItem(slot, remaining.split(moved));
            }
        }
        return remaining;
    }

    private int[] insertionOrder(int size) {
        // Plain 0..size-1 order when the size fits the hotbar or the servant is not an assistant.
        // For a 36-slot assistant the result has 35 entries: 9..35, then the hotbar without the
        // selected slot, e.g. 0, 1, 3 … 8 when slot 2 is selected.
        if (size <= HOTBAR_SIZE || !isAssistant()) {
            int[] order = new int[size];
            for (int slot = 0; slot < size; slot++) {
                order[slot] = slot;
            }
            return order;
        }
        int selected = getAssistantSelectedHotbarSlot();
        int[] order = new int[size - 1];
        int index = 0;
        for (int slot = HOTBAR_SIZE; slot < size; slot++) {
            order[index++] = slot;
        }
        for (int slot = 0; slot < HOTBAR_SIZE; slot++) {
            if (slot != selected) {
                order[index++] = slot;
            }
        }
        return order;
    }

    private boolean hasFreeInventorySlot() {
        // Only visible slots count, so a worker with its nine slots full goes to deposit even
        // though hidden slots may be empty.
        for (int slot = 0; slot < inventorySize(); slot++) {
            if (inventory.getItem(slot).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private ListTag saveInventory() {
        ListTag list = new ListTag();
        for (int slot = 0; slot < INVENTORY_CAPACITY; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                CompoundTag entry = new CompoundTag();
                // Slot indices up to 35 fit in a byte.
                entry.putByte(TAG_SLOT, (byte) slot);
                list.add(stack.save(registryAccess(), entry));
            }
        }
        return list;
    }

    private void loadInventory(ListTag list) {
        // Clears first, so slots missing from the list load empty.
        inventory.clearContent();
        for (int index = 0; index < list.size(); index++) {
            CompoundTag entry = list.getCompound(index);
            // & 255 reads the byte unsigned; entries naming slot 36 or higher are skipped.
            int slot = entry.getByte(TAG_SLOT) & 255;
            if (slot < INVENTORY_CAPACITY) {
                inventory.setItem(slot, ItemStack.parseOptional(registryAccess(), entry));
            }
        }
    }

    // ---- Binding and seals ----

    /**
     * Only this servant's bound seal carrying its current token fits. Servants without a token,
     * such as those spawned by command, accept none.
     */
    public boolean canAcceptBindingSealInSlot(ItemStack stack) {
        return bindingToken != null
                && BindingSealData.isSealItem(stack)
                && BindingSealData.isBoundTo(stack, getUUID(), bindingToken);
    }

    /**
     * Bound, but its seal is out of the slot. The client reads the synced flag.
     */
    public boolean isBindingSuspended() {
        // The binding token is not synced, so clients cannot run the check and read the flag
        // instead.
        if (level().isClientSide()) {
            return entityData.get(DATA_SUSPENDED);
        }
        return computeBindingSuspended();
    }

    private boolean computeBindingSuspended() {
        // A servant without a token is never suspended.
        return bindingToken != null && !canAcceptBindingSealInSlot(bindingSeal.getItem(0));
    }

    private void onBindingSealChanged() {
        // Skipped without a level and on clients; only the server recomputes and publishes the
        // flag.
        if (level() == null || level().isClientSide()) {
            return;
        }
        boolean suspended = computeBindingSuspended();
        entityData.set(DATA_SUSPENDED, suspended);
        // Becoming suspended drops the path and target at once; nothing is needed on resume
        // because the goals start again on their own.
        if (suspended) {
            getNavigation().stop();
            setTarget(null);
        }
    }

    private void enslave(ServerPlayer player, ItemStack seal) {
        // A reinforced easement seal makes an assistant and is refused while the player already
        // has one; any other seal makes a follower.
        boolean assistant = ServantItems.isReinforcedEasementSeal(seal);
        if (assistant && ownerHasAssistant(player.serverLevel(), player.getUUID(), getUUID())) {
            player.sendSystemMessage(Component.translatable("message.servant.assistant_limit"));
            return;
        }
        setOwnerUuid(player.getUUID());
        // The owner is set before the order, so registering as an assistant has an owner to
        // record.
        bindingToken = UUID.randomUUID();
        setCurrentOrder(assistant ? ServantOrder.ASSISTANT : ServantOrder.FOLLOW);
        homePos = blockPosition();
        setTarget(null);
        getNavigation().stop();
        setPersistenceRequired();
        // The servant keeps a bound copy made with the fresh token, and the player's seal is
        // consumed.
        bindingSeal.setItem(0, BindingSealData.createBoundCopy(seal, this, player, bindingToken));
        BindingSealData.consumeSeal(seal, player);
    }

    private boolean isSealForThisServant(ItemStack seal) {
        // A dead servant or one without a token matches no seal.
        return isAlive() && bindingToken != null && BindingSealData.isBoundTo(seal, getUUID(), bindingToken);
    }

    /**
     * The owner uses the seal of their suspended servant.
     */
    public boolean canRecoverFromBindingSeal(ServerPlayer player, ItemStack seal, boolean sendMessages) {
        // Checks run in order and only the first failure is reported: wrong seal, not the owner,
        // then not suspended.
        String refusal = null;
        if (!isSealForThisServant(seal)) {
            refusal = "message.servant.binding_seal.invalid";
        } else if (!player.getUUID().equals(getOwnerUuid())) {
            refusal = "message.servant.not_owner";
        } else if (!isBindingSuspended()) {
            refusal = "message.servant.binding_seal.invalid";
        }
        return allowUnlessRefused(player, refusal, sendMessages);
    }

    public boolean recoverFromBindingSeal(ServerPlayer player, ItemStack seal) {
        if (!canRecoverFromBindingSeal(player, seal, true)) {
            return false;
        }

        ServerLevel targetLevel = player.serverLevel();
        // The destination is found before anything changes, in the player's level, which may be
        // another dimension.
        Vec3 target = findSafeRecallPositionNear(player, targetLevel);
        BindingSealData.refresh(seal, this, player);
        // Everything is settled before the teleport: crossing dimensions moves a saved copy of
        // this entity.
        bindingSeal.setItem(0, seal.split(1));
        stopRiding();
        getNavigation().stop();
        setTarget(null);
        // A STAY or GUARD servant takes the arrival block as its new home so it does not walk back
        // to the old one.
        if (getCurrentOrder() == ServantOrder.STAY || getCurrentOrder() == ServantOrder.GUARD) {
            homePos = BlockPos.containing(target.x(), target.y(), target.z());
        }
        player.sendSystemMessage(Component.translatable("message.servant.binding_seal.restored", getServantName()));
        teleportTo(targetLevel, target.x(), target.y(), target.z(), Set.of(), player.getYRot(), 0.0F);
        return true;
    }

    /**
     * Another player uses the seal to take the servant over.
     */
    public boolean canAcceptBindingSealClaim(ServerPlayer newOwner, ItemStack seal, boolean sendMessages) {
        String refusal = null;
        // The owner holding their own seal is refused here; the assistant limit is checked against
        // the new owner's registry entries.
        if (!isSealForThisServant(seal)) {
            refusal = "message.servant.binding_seal.invalid";
        } else if (newOwner.getUUID().equals(getOwnerUuid())) {
            // The owner recovers instead of claiming.
            refusal = "message.servant.binding_seal.invalid";
        } else if (getCurrentOrder() == ServantOrder.ASSISTANT
                && ownerHasAssistant(newOwner.serverLevel(), newOwner.getUUID(), getUUID())) {
            refusal = "message.servant.assistant_limit";
        }
        return allowUnlessRefused(newOwner, refusal, sendMessages);
    }

    public boolean transferOwnershipFromBindingSeal(ServerPlayer newOwner, ItemStack seal) {
        if (!canAcceptBindingSealClaim(newOwner, seal, true)) {
            return false;
        }

        // The new owner does not inherit the workbench; the worker slot is cleared, and the bench
        // is switched off when no runnable worker is left.
        endWorkbenchAssignment();
        setOwnerUuid(newOwner.getUUID());
        // The seal is refreshed with the new token below, so other copies still carrying the old
        // token stop matching this servant.
        bindingToken = UUID.randomUUID();
        if (getCurrentOrder() == ServantOrder.ASSISTANT) {
            // Registering under the new owner moves the entry away from the previous one.
            updateAssistantRegistration(ServantOrder.ASSISTANT, ServantOrder.ASSISTANT);
        } else {
            // Any order but ASSISTANT becomes FOLLOW under the new owner.
            setCurrentOrder(ServantOrder.FOLLOW);
        }
        homePos = blockPosition();
        setTarget(null);
        getNavigation().stop();
        BindingSealData.refresh(seal, this, newOwner, bindingToken);
        // One item of the used seal goes into the slot.
        bindingSeal.setItem(0, seal.split(1));
        return true;
    }

    private static boolean allowUnlessRefused(ServerPlayer player, @Nullable String refusal, boolean sendMessages) {
        // With no refusal the caller may proceed; otherwise the player is told why only when
        // messages are requested.
        if (refusal == null) {
            return true;
        }
        if (sendMessages) {
            player.sendSystemMessage(Component.translatable(refusal));
        }
        return false;
    }

    private void endWorkbenchAssignment() {
        // The bench is touched only when it is loaded; otherwise the assignment is just forgotten.
        if (assignedWorkbenchPos != null && level() instanceof ServerLevel serverLevel && serverLevel.isLoaded(assignedWorkbenchPos)
                && serverLevel.getBlockEntity(assignedWorkbenchPos) instanceof ServantWorkbenchBlockEntity workbench) {
            int slot = workbench.getSlotForServant(getUUID());
            if (slot >= 0) {
                workbench.clearWorkerSlot(slot);
                if (!workbench.hasRunnableWorker()) {
                    workbench.setActive(false);
                }
            }
        }
        setAssignedWorkbenchPos(null);
    }

    /**
     * The first safe cell beside the player, the same search as the portal followers'.
     */
    public static Vec3 findSafeRecallPositionNear(ServerPlayer player, ServerLevel level) {
        return ServantDimensionTravelHandler.findTeleportPositionNearOwner(player, level);
    }

    // ---- Death and recovery ----

    private boolean keepsBelongingsOnDeath() {
        // Keeping belongings needs a token, an owner and a non-prisoner order; anything else drops
        // them on death.
        return bindingToken != null && getOwnerUuid() != null && getCurrentOrder() != ServantOrder.PRISONER;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        // Equipment is handled with the rest of the belongings in dropEquipment, where a bound
        // servant keeps it in its recovery snapshot instead of dropping it.
    }

    @Override
    protected void dropEquipment() {
        super.dropEquipment();
        // On the server, belongings go either into the recovery snapshot or onto the ground, and
        // the seal in the slot is dropped in both cases.
        if (level() instanceof ServerLevel serverLevel) {
            if (keepsBelongingsOnDeath()) {
                storeRecoverySnapshot(serverLevel);
            } else {
                dropBelongings();
            }
            ItemStack seal = bindingSeal.removeItemNoUpdate(0);
            if (!seal.isEmpty()) {
                spawnAtLocation(seal);
            }
        }
        // Frees the deposit claim so other workers can use it.
        releaseClaimedDeposit();
    }

    private void dropBelongings() {
        for (EquipmentSlot slot : MANAGED_EQUIPMENT_SLOTS) {
            // An assistant's main hand is an inventory slot, so it leaves with the inventory loop
            // below instead.
            if (slot == EquipmentSlot.MAINHAND && isAssistant()) {
                continue;
            }
            ItemStack stack = super.getItemBySlot(slot);
            if (!stack.isEmpty()) {
                super.setItemSlot(slot, ItemStack.EMPTY);
                spawnAtLocation(stack);
            }
        }
        for (int slot = 0; slot < INVENTORY_CAPACITY; slot++) {
            ItemStack stack = inventory.removeItemNoUpdate(slot);
            if (!stack.isEmpty()) {
                spawnAtLocation(stack);
            }
        }
    }

    private void storeRecoverySnapshot(ServerLevel level) {
        UUID ownerUuid = getOwnerUuid();
        ServantRecoveryData recoveryData = ServantRecoveryData.get(level);
        // The snapshot is taken inside this call, which empties the servant before super's
        // equipment drop code could see anything.
        recoveryData.store(getUUID(), ownerUuid, bindingToken, getCurrentOrder(), getServantName(), takeRecoverySnapshot());
        // For an assistant the registry entry is removed and the owner's other assistant
        // recoveries are cleared through the recovery data.
        if (isAssistant()) {
            ServantOwnershipData.get(level).unregisterAssistant(getUUID());
            recoveryData.removeOtherAssistantRecoveries(ownerUuid, getUUID());
        }
    }

    /**
     * Takes the belongings out of the servant into a tag, so none of them drop.
     */
    private CompoundTag takeRecoverySnapshot() {
        CompoundTag snapshot = new CompoundTag();
        // The inventory is saved and then cleared, and each equipment slot is emptied after it is
        // saved, so none of it drops afterwards.
        snapshot.put(TAG_INVENTORY, saveInventory());
        inventory.clearContent();
        CompoundTag equipment = new CompoundTag();
        for (EquipmentSlot slot : MANAGED_EQUIPMENT_SLOTS) {
            if (slot == EquipmentSlot.MAINHAND && isAssistant()) {
                continue;
            }
            ItemStack stack = super.getItemBySlot(slot);
            if (!stack.isEmpty()) {
                equipment.put(slot.getName(), stack.save(registryAccess()));
                super.setItemSlot(slot, ItemStack.EMPTY);
            }
        }
        snapshot.put(TAG_EQUIPMENT, equipment);
        // Curios items are taken out the same way as the rest and stored beside them.
        snapshot.put(TAG_CURIOS, CuriosCompat.takeRecoveryInventory(this));
        foodData.save(snapshot);
        snapshot.putInt(TAG_SELECTED_SLOT, getAssistantSelectedHotbarSlot());
        putPos(snapshot, TAG_HOME, homePos);
        putPos(snapshot, TAG_WORKBENCH, assignedWorkbenchPos);
        return snapshot;
    }

    /**
     * Sets up a servant respawned from its seal; the snapshot is applied after it joins the level.
     */
    public void initializeRecoveredFromBindingSeal(ServerPlayer player, ItemStack seal, ServantOrder order, String name) {
        setOwnerUuid(player.getUUID());
        setServantName(name);
        originType = OriginType.PLAYER;
        // The token comes from the seal when it carries one, otherwise a new one is made; a null
        // or PRISONER order becomes FOLLOW.
        bindingToken = BindingSealData.boundBindingToken(seal).orElseGet(UUID::randomUUID);
        setCurrentOrder(order == null || order == ServantOrder.PRISONER ? ServantOrder.FOLLOW : order);
        homePos = player.blockPosition();
        setPersistenceRequired();
        bindingSeal.setItem(0, BindingSealData.createBoundCopy(seal, this, player, bindingToken));
    }

    public void restoreRecoverySnapshot(CompoundTag snapshot) {
        if (snapshot == null) {
            return;
        }
        // The selected slot is restored before the items, so inserting a stored main-hand item
        // skips the right hotbar slot.
        setAssistantSelectedHotbarSlot(snapshot.getInt(TAG_SELECTED_SLOT));
        loadInventory(snapshot.getList(TAG_INVENTORY, Tag.TAG_COMPOUND));
        CompoundTag equipment = snapshot.getCompound(TAG_EQUIPMENT);
        for (EquipmentSlot slot : MANAGED_EQUIPMENT_SLOTS) {
            if (equipment.contains(slot.getName(), Tag.TAG_COMPOUND)) {
                ItemStack stack = ItemStack.parseOptional(registryAccess(), equipment.getCompound(slot.getName()));
                // An assistant has no real main hand, so a stored main-hand item is inserted into
                // the inventory and any overflow dropped.
                if (slot == EquipmentSlot.MAINHAND && isAssistant()) {
                    ItemStack remaining = insertIntoInventory(stack, INVENTORY_CAPACITY);
                    if (!remaining.isEmpty()) {
                        spawnAtLocation(remaining);
                    }
                } else {
                    super.setItemSlot(slot, stack);
                }
            }
        }
        CuriosCompat.restoreRecoveryInventory(this, snapshot.getList(TAG_CURIOS, Tag.TAG_COMPOUND));
        foodData.load(snapshot);
        syncFoodData();
        BlockPos home = readPos(snapshot, TAG_HOME);
        // Home is restored only for orders that use it; other orders keep the player's position
        // set when the servant was recovered.
        if (home != null && (getCurrentOrder() == ServantOrder.STAY || getCurrentOrder() == ServantOrder.GUARD
                || getCurrentOrder() == ServantOrder.WORKSTATION)) {
            homePos = home;
        }
        // A WORKSTATION servant gets its bench position back.
        if (getCurrentOrder() == ServantOrder.WORKSTATION) {
            setAssignedWorkbenchPos(readPos(snapshot, TAG_WORKBENCH));
        }
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Unloading keeps the claim, since both the servant and the deposit save it.
        if (!level().isClientSide() && reason.shouldDestroy()) {
            releaseClaimedDeposit();
        }
        super.remove(reason);
    }

    // ---- Interaction ----

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // An unbound seal binds an ownerless prisoner; the servant's own bound seal passes so the
        // item's use handles recovery or claims; anything else falls through to opening screens.
        if (BindingSealData.isSealItem(held)) {
            if (!BindingSealData.isBound(held)) {
                if (getCurrentOrder() == ServantOrder.PRISONER && getOwnerUuid() == null) {
                    if (player instanceof ServerPlayer serverPlayer) {
                        enslave(serverPlayer, held);
                    }
                    // The client reports success while the server does the binding.
                    return InteractionResult.sidedSuccess(level().isClientSide());
                }
            } else if (BindingSealData.isBoundTo(held, getUUID())) {
                // Its own bound seal is used as an item: recovery or a claim.
                return InteractionResult.PASS;
            }
        }

        // Offhand clicks pass, so screens open once per click.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            // The client answers SUCCESS without checks; permissions are decided on the server.
            return InteractionResult.SUCCESS;
        }
        if (!ServantPermissions.canManageServant(serverPlayer, this)) {
            serverPlayer.sendSystemMessage(Component.translatable("message.servant.not_owner"));
            return InteractionResult.CONSUME;
        }
        if (serverPlayer.isShiftKeyDown()) {
            ServantNetworking.openManagementScreen(serverPlayer, this);
        } else {
            ServantNetworking.openServantScreen(serverPlayer, this);
        }
        return InteractionResult.CONSUME;
    }

    // ---- Fighting ----

    /**
     * The owner and servants of the same owner, directly or through a registered player proxy.
     */
    public boolean isFriendlyFireProtectedTarget(@Nullable Entity target) {
        UUID ownerUuid = getOwnerUuid();
        // A servant never protects itself, and an ownerless servant protects nobody.
        if (target == null || target == this || ownerUuid == null) {
            return false;
        }
        if (ownerUuid.equals(target.getUUID())) {
            return true;
        }
        // A proxy entity is resolved to the servant behind it through the registry.
        ServantEntity servant = target instanceof ServantEntity direct ? direct : ServantPlayerProxyRegistry.resolve(target);
        return servant != null && ownerUuid.equals(servant.getOwnerUuid());
    }

    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // Filtering here means no goal can aim at the owner or a fellow servant, whatever it
        // passes in.
        super.setTarget(target != null && isFriendlyFireProtectedTarget(target) ? null : target);
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        return !isFriendlyFireProtectedTarget(target) && super.canAttack(target);
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // Refuses before any damage is dealt.
        if (isFriendlyFireProtectedTarget(target)) {
            return false;
        }
        boolean hit = super.doHurtTarget(target);
        // Only a landed hit on the server adds exhaustion and applies the Artifacts attack
        // effects.
        if (hit && !level().isClientSide()) {
            foodData.addExhaustion(ATTACK_EXHAUSTION);
            if (target instanceof LivingEntity living) {
                ArtifactsCompat.applyAttackEffects(living, damageSources().mobAttack(this));
            }
        }
        return hit;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean hurt = super.hurt(source, amount);
        if (hurt && !level().isClientSide()) {
            foodData.addExhaustion(HURT_EXHAUSTION);
        }
        return hurt;
    }

    private boolean canFight() {
        return getOwnerUuid() != null && getCurrentOrder() != ServantOrder.PRISONER && !isBindingSuspended();
    }

    private int attackInterval() {
        // Attack speed is floored at 0.5 and the interval at 10 ticks: speed 4 gives ceil(5) = 5,
        // raised to 10; speed 1 gives 20; speed 0.2 counts as 0.5 and gives 40.
        double attackSpeed = Math.max(0.5D, getAttributeValue(Attributes.ATTACK_SPEED));
        return Math.max(10, Mth.ceil(20.0D / attackSpeed));
    }

    // ---- Ticking ----

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && isAlive()) {
            serverTick();
        }
    }

    private void serverTick() {
        // Recomputed every tick, so the synced flag also follows changes that did not pass through
        // the seal container's setChanged.
        boolean suspended = computeBindingSuspended();
        if (suspended != entityData.get(DATA_SUSPENDED)) {
            onBindingSealChanged();
        }
        if (homePos == null) {
            homePos = blockPosition();
        }
        tickMovementExhaustion();
        // Prisoners have no hunger, no eating and no food sync.
        if (hasActiveFoodSystem()) {
            foodData.tick(this);
            tickEating();
            syncFoodData();
        }
        // Only an owned, unsuspended, non-prisoner servant picks up items.
        if (getOwnerUuid() != null && getCurrentOrder() != ServantOrder.PRISONER && !suspended) {
            pickUpNearbyItems();
        }
        entityData.set(DATA_DEBUG_STATE, isAssistant() ? buildAssistantDebugState() : "");
    }

    private void tickMovementExhaustion() {
        if (!Double.isNaN(lastMoveX) && hasActiveFoodSystem()) {
            double dx = getX() - lastMoveX;
            double dz = getZ() - lastMoveZ;
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Longer jumps are teleports, not walking.
            if (distance > 0.0D && distance < 2.0D) {
                // For example 0.2 blocks walked adds 0.002 exhaustion, and sprinted adds 0.02.
                foodData.addExhaustion((float) distance * (isSprinting() ? SPRINT_EXHAUSTION_PER_BLOCK : MOVE_EXHAUSTION_PER_BLOCK));
            }
        }
        // The position is recorded on every tick, even without a food system, so no movement piles
        // up while the servant is a prisoner.
        lastMoveX = getX();
        lastMoveZ = getZ();
    }

    private void pickUpNearbyItems() {
        AABB reach = getBoundingBox().inflate(PICKUP_HORIZONTAL_REACH, PICKUP_VERTICAL_REACH, PICKUP_HORIZONTAL_REACH);
        // Items under pickup delay are skipped.
        for (ItemEntity itemEntity : level().getEntitiesOfClass(ItemEntity.class, reach,
                item -> item.isAlive() && !item.getItem().isEmpty() && !item.hasPickUpDelay())) {
            ItemStack stack = itemEntity.getItem();
            ItemStack remaining = storeItem(stack);
            // A stack that stored nothing is left alone, one stored in part shrinks, and one
            // stored whole is removed.
            if (remaining.getCount() == stack.getCount()) {
                continue;
            }
            if (remaining.isEmpty()) {
                itemEntity.discard();
            } else {
                itemEntity.setItem(remaining);
            }
        }
    }

    // ---- Hunger ----

    public boolean hasActiveFoodSystem() {
        return getCurrentOrder() != ServantOrder.PRISONER;
    }

    public boolean needsFood() {
        return getFoodLevel() < ServantFoodData.MAX_FOOD_LEVEL;
    }

    public int getFoodLevel() {
        // Clients read the synced copy; the server reads foodData directly.
        return level().isClientSide() ? entityData.get(DATA_FOOD_LEVEL) : foodData.getFoodLevel();
    }

    public float getSaturationLevel() {
        return level().isClientSide() ? entityData.get(DATA_SATURATION) : foodData.getSaturationLevel();
    }

    public float getExhaustionLevel() {
        return level().isClientSide() ? entityData.get(DATA_EXHAUSTION) : foodData.getExhaustionLevel();
    }

    public void setFoodState(int foodLevel, float saturationLevel, float exhaustionLevel) {
        foodData.setState(foodLevel, saturationLevel, exhaustionLevel);
        syncFoodData();
    }

    private void syncFoodData() {
        entityData.set(DATA_FOOD_LEVEL, foodData.getFoodLevel());
        entityData.set(DATA_SATURATION, foodData.getSaturationLevel());
        entityData.set(DATA_EXHAUSTION, foodData.getExhaustionLevel());
    }

    private void tickEating() {
        // During a meal, the meal is cancelled when the slot no longer holds food of the same
        // item; otherwise it counts down and finishes at zero.
        if (eatingSlot >= 0) {
            ItemStack stack = inventory.getItem(eatingSlot);
            FoodProperties food = stack.get(DataComponents.FOOD);
            if (food == null || stack.getItem() != eatingItem) {
                stopEating();
                return;
            }
            if (--eatingTicks <= 0) {
                finishEating(stack, food);
            }
            return;
        }
        if (eatCooldown > 0) {
            eatCooldown--;
            return;
        }
        // When no food suits, the search waits 40 ticks.
        int slot = chooseFoodSlot();
        if (slot < 0) {
            eatCooldown = 40;
            return;
        }
        ItemStack stack = inventory.getItem(slot);
        FoodProperties food = stack.get(DataComponents.FOOD);
        eatingSlot = slot;
        eatingItem = stack.getItem();
        // The duration may be changed by the Artifacts compat and is at least one tick.
        eatingTicks = Math.max(1, ArtifactsCompat.modifyUseDuration(this, stack, food.eatDurationTicks()));
    }

    /**
     * The largest food that does not overfill; when nothing fits, the smallest one, but only when
     * starving or hurt.
     */
    private int chooseFoodSlot() {
        // For example, with a deficit of 6, bread (5) fits and is picked over nothing larger; with
        // a deficit of 3 neither bread nor steak (8) fits, so bread, the smaller, is eaten only
        // when urgent.
        int deficit = ServantFoodData.MAX_FOOD_LEVEL - foodData.getFoodLevel();
        if (deficit <= 0) {
            return -1;
        }
        // Urgent means food 6 or less, or hurt with food below 18.
        boolean urgent = foodData.getFoodLevel() <= 6 || getHealth() < getMaxHealth() && foodData.getFoodLevel() < 18;
        int bestFitting = -1;
        int bestFittingNutrition = -1;
        int smallest = -1;
        int smallestNutrition = Integer.MAX_VALUE;
        for (int slot = 0; slot < inventorySize(); slot++) {
            FoodProperties food = inventory.getItem(slot).get(DataComponents.FOOD);
            if (food == null) {
                continue;
            }
            // Strict comparisons keep the first slot on ties of nutrition.
            if (food.nutrition() <= deficit && food.nutrition() > bestFittingNutrition) {
                bestFitting = slot;
                bestFittingNutrition = food.nutrition();
            }
            if (food.nutrition() < smallestNutrition) {
                smallest = slot;
                smallestNutrition = food.nutrition();
            }
        }
        if (bestFitting >= 0) {
            return bestFitting;
        }
        return urgent ? smallest : -1;
    }

    private void finishEating(ItemStack stack, FoodProperties food) {
        // The gain passed to the compat is the level after eating minus the level before.
        int before = foodData.getFoodLevel();
        foodData.eat(food);
        ArtifactsCompat.onServantEat(this, food, foodData.getFoodLevel() - before);
        // Shrinks the stack held in the inventory itself, then marks the inventory changed.
        stack.shrink(1);
        inventory.setChanged();
        // A leftover such as a bowl goes back into storage, or is dropped if nothing has room.
        food.usingConvertsTo().ifPresent(leftover -> {
            ItemStack remaining = storeItem(leftover.copy());
            if (!remaining.isEmpty()) {
                spawnAtLocation(remaining);
            }
        });
        playSound(SoundEvents.GENERIC_EAT, 0.5F, 0.8F + getRandom().nextFloat() * 0.4F);
        stopEating();
        // A 20-tick pause follows every meal.
        eatCooldown = 20;
    }

    private void stopEating() {
        eatingSlot = -1;
        eatingItem = null;
        eatingTicks = 0;
    }

    // ---- Water ----

    public boolean canTreatFluidAsWalkable(FluidState fluid) {
        return ArtifactsCompat.canWalkOnFluid(this, fluid) || RelicsCompat.canWalkOnFluid(this, fluid);
    }

    @Override
    public boolean canStandOnFluid(FluidState fluidState) {
        return canTreatFluidAsWalkable(fluidState) || super.canStandOnFluid(fluidState);
    }

    /**
     * In water without a fluid walker, so it heads for land.
     */
    public boolean shouldRecoverInWater() {
        return isInWater() && !canTreatFluidAsWalkable(Fluids.WATER.defaultFluidState());
    }

    @Nullable
    private BlockPos findNearbyLand(int radius) {
        BlockPos origin = blockPosition();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -2; dy <= 3; dy++) {
                    BlockPos candidate = origin.offset(dx, dy, dz);
                    double distance = candidate.distSqr(origin);
                    if (distance < bestDistance && isDryStandingSpot(candidate)) {
                        best = candidate;
                        bestDistance = distance;
                    }
                }
            }
        }
        return best;
    }

    private boolean isDryStandingSpot(BlockPos pos) {
        Level level = level();
        BlockPos below = pos.below();
        // Neither the spot nor the block below holds fluid, the block below has a sturdy top, and
        // the spot and the block above it have no collision, giving a two-block-tall space.
        return level.getFluidState(pos).isEmpty()
                && level.getFluidState(below).isEmpty()
                && level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
                && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty();
    }

    // ---- Assistant ----

    /**
     * Logs and ores are what an assistant copies.
     */
    public static boolean isAssistantImitationCue(Level level, BlockPos pos, BlockState state) {
        return state.is(BlockTags.LOGS) || isOre(state);
    }

    private static boolean isOre(BlockState state) {
        return state.is(BlockTags.COAL_ORES)
                || state.is(BlockTags.COPPER_ORES)
                || state.is(BlockTags.IRON_ORES)
                || state.is(BlockTags.GOLD_ORES)
                || state.is(BlockTags.REDSTONE_ORES)
                || state.is(BlockTags.LAPIS_ORES)
                || state.is(BlockTags.DIAMOND_ORES)
                || state.is(BlockTags.EMERALD_ORES)
                || state.is(Blocks.NETHER_QUARTZ_ORE)
                || state.is(Blocks.ANCIENT_DEBRIS);
    }

    public boolean canImitateOwner(Player owner) {
        // Only a living, unsuspended assistant copies, only its own owner, and only in the same
        // level.
        return owner != null
                && isAlive()
                && isAssistant()
                && !isBindingSuspended()
                && owner.getUUID().equals(getOwnerUuid())
                && owner.level() == level();
    }

    /**
     * Queues the blocks of the same kind joined to the one the owner broke, which the owner's
     * break itself takes care of.
     */
    public void observeOwnerBlockBreak(Player owner, BlockPos pos, BlockState state) {
        if (!canImitateOwner(owner)) {
            return;
        }
        Block block = state.getBlock();
        BlockPos origin = pos.immutable();
        // Breadth-first over all 26 neighbours, following only the broken block's type; distances
        // are measured from the origin, so the fill stays in a 13 × 21 × 13 box.
        Deque<BlockPos> open = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        open.add(origin);
        seen.add(origin);
        // Stops expanding once the queue holds 64 positions.
        while (!open.isEmpty() && imitationQueue.size() < IMITATION_QUEUE_LIMIT) {
            BlockPos current = open.poll();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos next = current.offset(dx, dy, dz);
                        // seen.add fails for visited cells, so each cell is tested once per fill.
                        if (!seen.add(next)
                                || Math.abs(next.getX() - origin.getX()) > IMITATION_HORIZONTAL_RADIUS
                                || Math.abs(next.getZ() - origin.getZ()) > IMITATION_HORIZONTAL_RADIUS
                                || Math.abs(next.getY() - origin.getY()) > IMITATION_VERTICAL_RADIUS
                                || !level().getBlockState(next).is(block)) {
                            continue;
                        }
                        open.add(next);
                        // Positions still queued from an earlier break are not added twice.
                        if (!imitationQueue.contains(next) && imitationQueue.size() < IMITATION_QUEUE_LIMIT) {
                            imitationQueue.add(next);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes each drop's stack into the inventory or backpacks; drops taken whole are discarded.
     */
    public void secureOwnerDeathDrops(ServerPlayer owner, Collection<ItemEntity> drops) {
        // Only the owner's own drops are taken.
        if (owner == null || drops == null || !owner.getUUID().equals(getOwnerUuid())) {
            return;
        }
        for (ItemEntity drop : drops) {
            if (drop.isRemoved() || drop.getItem().isEmpty()) {
                continue;
            }
            // A drop taken whole is discarded; a partly taken one keeps the rest.
            ItemStack remaining = storeItem(drop.getItem());
            if (remaining.isEmpty()) {
                drop.discard();
            } else {
                drop.setItem(remaining);
            }
        }
    }

    /**
     * Pipe-separated: order, activity, queue and selected slot. Blank for non-assistants.
     */
    public String getAssistantDebugState() {
        return entityData.get(DATA_DEBUG_STATE);
    }

    private String buildAssistantDebugState() {
        return "order:" + getCurrentOrder().name()
                + "|activity:" + (eatingSlot >= 0 ? "eating" : activity)
                + "|queue:" + imitationQueue.size()
                + "|slot:" + getAssistantSelectedHotbarSlot();
    }

    private void selectBestHotbarTool(BlockState state) {
        // Starts from the current slot, so only a strictly faster tool switches.
        int best = getAssistantSelectedHotbarSlot();
        float bestSpeed = inventory.getItem(best).getDestroySpeed(state);
        for (int slot = 0; slot < HOTBAR_SIZE; slot++) {
            float speed = inventory.getItem(slot).getDestroySpeed(state);
            if (speed > bestSpeed) {
                best = slot;
                bestSpeed = speed;
            }
        }
        setAssistantSelectedHotbarSlot(best);
    }

    // ---- Block breaking shared by the assistant and workers ----

    /**
     * Ticks a block takes with the given tool, following the player's formula; -1 when it cannot
     * be broken or would drop nothing with that tool.
     */
    private int breakTicks(BlockPos pos, BlockState state, ItemStack tool) {
        // Negative hardness marks unbreakable blocks.
        float hardness = state.getDestroySpeed(level(), pos);
        if (hardness < 0.0F || state.requiresCorrectToolForDrops() && !tool.isCorrectToolForDrops(state)) {
            return -1;
        }
        // For example hardness 3 at tool speed 8 gives ceil(90 / 8) = 12 ticks and a bare hand
        // (speed 1) gives 90; the result is clamped to 1..400.
        float speed = Math.max(1.0F, tool.getDestroySpeed(state));
        return Mth.clamp(Mth.ceil(hardness * 30.0F / speed), 1, 400);
    }

    /**
     * Breaks the block with the main-hand tool and keeps the drops; what does not fit is dropped.
     */
    private boolean breakBlockAndCollect(BlockPos pos, BlockState state) {
        if (!(level() instanceof ServerLevel serverLevel)) {
            return false;
        }
        ItemStack tool = getMainHandItem();
        BlockEntity blockEntity = state.hasBlockEntity() ? serverLevel.getBlockEntity(pos) : null;
        // Drops are worked out before the block goes, while its state and block entity still
        // exist.
        List<ItemStack> drops = Block.getDrops(state, serverLevel, pos, blockEntity, this, tool);
        // Destroyed without dropping, because the servant collects the drops itself.
        if (!serverLevel.destroyBlock(pos, false, this)) {
            return false;
        }
        for (ItemStack drop : drops) {
            ItemStack remaining = storeItem(drop);
            if (!remaining.isEmpty()) {
                spawnAtLocation(remaining);
            }
        }
        // A damageable tool loses one durability per broken block.
        if (!tool.isEmpty() && tool.isDamageableItem()) {
            tool.hurtAndBreak(1, this, EquipmentSlot.MAINHAND);
        }
        foodData.addExhaustion(WORK_EXHAUSTION);
        return true;
    }

    private boolean isWithinBlockReach(BlockPos pos) {
        return getEyePosition().distanceToSqr(Vec3.atCenterOf(pos)) <= BLOCK_REACH_SQUARED;
    }

    private void lookAtBlock(BlockPos pos) {
        getLookControl().setLookAt(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D);
    }

    // ---- Work at a workbench ----

    public void invalidateWorkbenchTargetCache() {
        // Clears both the finished and the in-progress scan and the skip list, so the next work
        // tick starts a new pass.
        workTargets.clear();
        scanTargets.clear();
        scanContainers.clear();
        skippedTargets.clear();
        workCacheValid = false;
        scanning = false;
        lastScanTime = Long.MIN_VALUE;
    }

    @Nullable
    private ServantWorkbenchBlockEntity findAssignedWorkbench() {
        if (assignedWorkbenchPos == null || !level().isLoaded(assignedWorkbenchPos)) {
            return null;
        }
        return level().getBlockEntity(assignedWorkbenchPos) instanceof ServantWorkbenchBlockEntity workbench ? workbench : null;
    }

    private WorkbenchTask currentWorkTask(@Nullable ServantWorkbenchBlockEntity workbench) {
        // A missing or inactive bench means no task.
        if (workbench == null || !workbench.isActive()) {
            return WorkbenchTask.NONE;
        }
        return workbench.getTaskForServant(getUUID());
    }

    /**
     * Scans a slice of the work area each tick; the cache is swapped in when a pass completes.
     */
    private void advanceWorkScan(ServantWorkbenchBlockEntity workbench, WorkbenchTask task) {
        if (task != cachedTask) {
            invalidateWorkbenchTargetCache();
            cachedTask = task;
        }
        long now = level().getGameTime();
        // A pass starts when none is running and the cache is invalid or the interval has passed;
        // radius and centre are fixed at the start, so bench edits apply from the next pass.
        if (!scanning && (!workCacheValid || now - lastScanTime >= WORK_RESCAN_INTERVAL)) {
            scanning = true;
            scanIndex = 0;
            scanRadius = workbench.getWorkRadius();
            scanCenter = workbench.getWorkCenter();
            scanTargets.clear();
            scanContainers.clear();
        }
        if (!scanning) {
            return;
        }

        // For example radius 3 gives side 7 and 343 cells, all scanned in one tick.
        int side = scanRadius * 2 + 1;
        int total = side * side * side;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int end = Math.min(total, scanIndex + SCAN_BLOCKS_PER_TICK);
        for (; scanIndex < end; scanIndex++) {
            // x varies fastest, then z, then y; with side 7, index 50 gives x = 1 − 3 = −2, z = 7
            // % 7 − 3 = −3 and y = 1 − 3 = −2.
            int x = scanIndex % side - scanRadius;
            int z = scanIndex / side % side - scanRadius;
            int y = scanIndex / (side * side) - scanRadius;
            cursor.set(scanCenter.getX() + x, scanCenter.getY() + y, scanCenter.getZ() + z);
            // Unloaded cells are skipped until the next pass.
            if (!level().isLoaded(cursor)) {
                continue;
            }
            BlockState state = level().getBlockState(cursor);
            if (isWorkTarget(cursor, state, task)) {
                scanTargets.add(cursor.immutable());
            }
            // Any block entity that is a Container, other than the bench itself, is recorded as a
            // deposit candidate.
            if (state.hasBlockEntity() && !cursor.equals(workbench.getBlockPos())
                    && level().getBlockEntity(cursor) instanceof Container) {
                scanContainers.add(cursor.immutable());
            }
        }
        // A completed pass replaces the targets wholesale and clears the skip list.
        if (scanIndex >= total) {
            scanning = false;
            workCacheValid = true;
            lastScanTime = now;
            workTargets.clear();
            workTargets.addAll(scanTargets);
            skippedTargets.clear();
            updateDepositContainers(workbench);
        }
    }

    private void updateDepositContainers(ServantWorkbenchBlockEntity workbench) {
        // Listed positions that are loaded but no longer containers are removed; unloaded ones are
        // kept.
        for (BlockPos pos : workbench.getDepositContainerPositions()) {
            if (level().isLoaded(pos) && !(level().getBlockEntity(pos) instanceof Container)) {
                workbench.removeDepositContainerPos(pos);
            }
        }
        // Every container found in the area is added to the bench's list.
        for (BlockPos pos : scanContainers) {
            workbench.addDepositContainerPos(pos);
        }
    }

    private boolean isWorkTarget(BlockPos pos, BlockState state, WorkbenchTask task) {
        return switch (task) {
            // Only fully grown crops, any log, or a mining deposit block count.
            case FARMER -> state.getBlock() instanceof CropBlock crop && crop.isMaxAge(state);
            case LUMBERJACK -> state.is(BlockTags.LOGS);
            case MINER -> state.getBlock() instanceof MiningDepositBlock;
            case NONE -> false;
        };
    }

    @Nullable
    private BlockPos nearestWorkTarget(ServantWorkbenchBlockEntity workbench, WorkbenchTask task) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : workTargets) {
            // Skipped, out-of-radius and unloaded targets are ignored; of the rest, the nearest to
            // the servant that is still usable wins.
            if (skippedTargets.contains(pos) || !workbench.isInsideWorkRadius(pos) || !level().isLoaded(pos)) {
                continue;
            }
            double distance = distanceToSqr(Vec3.atCenterOf(pos));
            if (distance < bestDistance && isUsableWorkTarget(pos, task)) {
                best = pos;
                bestDistance = distance;
            }
        }
        return best;
    }

    private boolean isUsableWorkTarget(BlockPos pos, WorkbenchTask task) {
        BlockState state = level().getBlockState(pos);
        if (!isWorkTarget(pos, state, task)) {
            return false;
        }
        // A deposit is usable when not depleted and either unclaimed or claimed by this servant.
        if (task == WorkbenchTask.MINER) {
            return level().getBlockEntity(pos) instanceof MiningDepositBlockEntity deposit
                    && !deposit.isDepleted()
                    && deposit.claimedByServantUuid().map(getUUID()::equals).orElse(true);
        }
        // Other targets need a break time with the held tool, so logs or crops that need a tool
        // the servant lacks are passed over.
        return breakTicks(pos, state, getMainHandItem()) > 0;
    }

    @Nullable
    private MiningDepositBlockEntity claimedDeposit() {
        if (claimedDepositPos == null || !level().isLoaded(claimedDepositPos)) {
            return null;
        }
        return level().getBlockEntity(claimedDepositPos) instanceof MiningDepositBlockEntity deposit ? deposit : null;
    }

    private void releaseClaimedDeposit() {
        if (claimedDepositPos == null) {
            return;
        }
        // Without a level or on a client only the position is forgotten; the deposit's claim is
        // left to the server.
        MiningDepositBlockEntity deposit = level() == null || level().isClientSide() ? null : claimedDeposit();
        if (deposit != null) {
            deposit.releaseClaim(getUUID());
        }
        claimedDepositPos = null;
    }

    /**
     * Food and what the farmer replants stay with it.
     */
    private boolean keepsWhenDepositing(ItemStack stack, WorkbenchTask task) {
        // Food is never deposited; the farmer also keeps block items of crops, which replantCrop
        // uses.
        return stack.has(DataComponents.FOOD) || task == WorkbenchTask.FARMER && isReplantItem(stack);
    }

    private static boolean isReplantItem(ItemStack stack) {
        return stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof CropBlock;
    }

    @Nullable
    private BlockPos nearestDepositContainer(ServantWorkbenchBlockEntity workbench) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : workbench.getDepositContainerPositions()) {
            if (!level().isLoaded(pos) || !(level().getBlockEntity(pos) instanceof Container)) {
                continue;
            }
            double distance = distanceToSqr(Vec3.atCenterOf(pos));
            if (distance < bestDistance) {
                best = pos;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * Returns whether anything went in.
     */
    private boolean depositInto(Container container, WorkbenchTask task) {
        boolean moved = false;
        // Every one of the 36 slots is offered except kept items, and each slot keeps whatever the
        // container refused.
        for (int slot = 0; slot < INVENTORY_CAPACITY; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.isEmpty() || keepsWhenDepositing(stack, task)) {
                continue;
            }
            ItemStack remaining = insertIntoContainer(container, stack);
            if (remaining.getCount() != stack.getCount()) {
                moved = true;
                inventory.setItem(slot, remaining);
            }
        }
        if (moved) {
            container.setChanged();
        }
        return moved;
    }

    /**
     * Works on a copy: first tops up matching stacks, then fills empty slots, obeying the
     * container's per-slot rule and stack limit.
     */
    private static ItemStack insertIntoContainer(Container container, ItemStack stack) {
        ItemStack remaining = stack.copy();
        for (int slot = 0; slot < container.getContainerSize() && !remaining.isEmpty(); slot++) {
            ItemStack current = container.getItem(slot);
            if (!current.isEmpty() && ItemStack.isSameItemSameComponents(current, remaining)
                    && container.canPlaceItem(slot, remaining)) {
                // The cap is the smaller of the item's and the container's maximum; 16-stack items
                // in a 64-limit container stop at 16.
                int limit = Math.min(current.getMaxStackSize(), container.getMaxStackSize());
                int moved = Math.min(limit - current.getCount(), remaining.getCount());
                if (moved > 0) {
                    current.grow(moved);
                    remaining.shrink(moved);
                }
            }
        }
        for (int slot = 0; slot < container.getContainerSize() && !remaining.isEmpty(); slot++) {
            if (container.getItem(slot).isEmpty() && container.canPlaceItem(slot, remaining)) {
                int moved = Math.min(Math.min(remaining.getMaxStackSize(), container.getMaxStackSize()), remaining.getCount());
                container.setItem(slot, remaining.split(moved));
            }
        }
        return remaining;
    }

    /**
     * Replants with the crop block's item, taken from the visible slots, only if the spot is air
     * again and the crop's default state can survive there.
     */
    private void replantCrop(BlockPos pos, CropBlock crop) {
        Item seed = crop.asItem();
        BlockState planted = crop.defaultBlockState();
        if (!level().getBlockState(pos).isAir() || !planted.canSurvive(level(), pos)) {
            return;
        }
        for (int slot = 0; slot < inventorySize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty() && stack.is(seed)) {
                stack.shrink(1);
                inventory.setChanged();
                level().setBlock(pos, planted, Block.UPDATE_ALL);
                return;
            }
        }
    }

    private void moveNear(BlockPos pos, double speed) {
        // Repaths when navigation is done or every 20 ticks, so targets are followed without
        // pathing every tick.
        if (getNavigation().isDone() || tickCount % 20 == 0) {
            getNavigation().moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, speed);
        }
    }

    public enum EquipResult {
        EQUIPPED,
        EMPTY_HAND,
        INVALID_ITEM
    }

    // ---- Containers ----

    private boolean isUsableBy(Player player) {
        return isAlive() && player.distanceToSqr(this) <= MANAGEMENT_DISTANCE_SQUARED;
    }

    /**
     * The first inventorySize() of the 36 kept slots.
     */
    private final class InventoryView implements Container {
        /**
         * The size follows the order, so an assistant's menu shows 36 slots and any other 9; reads
         * and writes outside it are ignored or empty.
         */
        @Override
        public int getContainerSize() {
            return inventorySize();
        }

        @Override
        public boolean isEmpty() {
            for (int slot = 0; slot < getContainerSize(); slot++) {
                if (!inventory.getItem(slot).isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ItemStack getItem(int slot) {
            return slot >= 0 && slot < getContainerSize() ? inventory.getItem(slot) : ItemStack.EMPTY;
        }

        @Override
        public ItemStack removeItem(int slot, int amount) {
            return slot >= 0 && slot < getContainerSize() ? inventory.removeItem(slot, amount) : ItemStack.EMPTY;
        }

        @Override
        public ItemStack removeItemNoUpdate(int slot) {
            return slot >= 0 && slot < getContainerSize() ? inventory.removeItemNoUpdate(slot) : ItemStack.EMPTY;
        }

        @Override
        public void setItem(int slot, ItemStack stack) {
            if (slot >= 0 && slot < getContainerSize()) {
                inventory.setItem(slot, stack);
            }
        }

        @Override
        public void setChanged() {
            inventory.setChanged();
        }

        @Override
        public boolean stillValid(Player player) {
            return isUsableBy(player);
        }

        @Override
        public void clearContent() {
            for (int slot = 0; slot < getContainerSize(); slot++) {
                inventory.setItem(slot, ItemStack.EMPTY);
            }
        }
    }

    /**
     * Slot i is MANAGED_EQUIPMENT_SLOTS.get(i) of the servant.
     */
    private final class EquipmentView implements Container {
        @Override
        public int getContainerSize() {
            return MANAGED_EQUIPMENT_SLOTS.size();
        }

        @Override
        public boolean isEmpty() {
            for (EquipmentSlot slot : MANAGED_EQUIPMENT_SLOTS) {
                if (!getItemBySlot(slot).isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public ItemStack getItem(int slot) {
            // Goes through getItemBySlot, so an assistant's main hand shows its selected hotbar
            // slot.
            return slot >= 0 && slot < getContainerSize() ? getItemBySlot(MANAGED_EQUIPMENT_SLOTS.get(slot)) : ItemStack.EMPTY;
        }

        @Override
        public ItemStack removeItem(int slot, int amount) {
            ItemStack current = getItem(slot);
            if (current.isEmpty() || amount <= 0) {
                return ItemStack.EMPTY;
            }
            // split shrinks the stored stack; writing it back clears the slot when it reaches
            // zero.
            ItemStack taken = current.split(amount);
            setItem(slot, current.isEmpty() ? ItemStack.EMPTY : current);
            return taken;
        }

        @Override
        public ItemStack removeItemNoUpdate(int slot) {
            ItemStack current = getItem(slot);
            setItem(slot, ItemStack.EMPTY);
            return current;
        }

        @Override
        public void setItem(int slot, ItemStack stack) {
            if (slot >= 0 && slot < getContainerSize()) {
                setItemSlot(MANAGED_EQUIPMENT_SLOTS.get(slot), stack);
            }
        }

        /**
         * Changes reach the servant through setItemSlot, so there is nothing to mark.
         */
        @Override
        public void setChanged() {
        }

        @Override
        public boolean stillValid(Player player) {
            return isUsableBy(player);
        }

        @Override
        public void clearContent() {
            for (int slot = 0; slot < getContainerSize(); slot++) {
                setItem(slot, ItemStack.EMPTY);
            }
        }
    }

    private final class BindingSealContainer extends SimpleContainer {
        private BindingSealContainer() {
            super(1);
        }

        @Override
        public boolean canPlaceItem(int slot, ItemStack stack) {
            // Only this servant's current bound seal can be placed through a menu.
            return canAcceptBindingSealInSlot(stack);
        }

        @Override
        public boolean stillValid(Player player) {
            return isUsableBy(player);
        }

        @Override
        public void setChanged() {
            super.setChanged();
            // Every change recomputes suspension on the server.
            onBindingSealChanged();
        }
    }

    // ---- Goals ----

    /**
     * A suspended servant stands still.
     */
    private final class SuspendedGoal extends Goal {
        private SuspendedGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            return isBindingSuspended();
        }

        @Override
        public void start() {
            getNavigation().stop();
            setSprinting(false);
            activity = "suspended";
        }

        @Override
        public void stop() {
            activity = "idle";
        }

        @Override
        public void tick() {
            // Navigation is stopped again on each goal tick, so no path survives while suspended.
            getNavigation().stop();
        }
    }

    private final class RecoverInWaterGoal extends Goal {
        private int searchCooldown;

        private RecoverInWaterGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return getOwnerUuid() != null && !isBindingSuspended() && shouldRecoverInWater();
        }

        @Override
        public void start() {
            searchCooldown = 0;
            activity = "leaving_water";
        }

        @Override
        public void stop() {
            activity = "idle";
        }

        @Override
        public void tick() {
            // Searches at most every 10 ticks; the counter starts at 0, so the first tick searches
            // at once.
            if (--searchCooldown > 0) {
                return;
            }
            searchCooldown = 10;
            // Radius 8 covers 17 × 17 columns at 6 heights, 1734 cells per search.
            BlockPos land = findNearbyLand(8);
            if (land != null) {
                getNavigation().moveTo(land.getX() + 0.5D, land.getY(), land.getZ() + 0.5D, 1.2D);
            }
        }
    }

    private final class ServantMeleeGoal extends Goal {
        private int attackCooldown;

        private ServantMeleeGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = getTarget();
            // The leash is checked up front, so a target outside it never starts the goal.
            return target != null && target.isAlive() && canFight() && !isFriendlyFireProtectedTarget(target) && withinLeash(target);
        }

        @Override
        public void start() {
            attackCooldown = 0;
            activity = "fighting";
        }

        @Override
        public void stop() {
            getNavigation().stop();
            activity = "idle";
            LivingEntity target = getTarget();
            // The target is cleared only when it is gone, out of the leash, or fighting is no
            // longer allowed; otherwise it is kept.
            if (target == null || !target.isAlive() || !withinLeash(target) || !canFight()) {
                setTarget(null);
            }
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = getTarget();
            if (target == null) {
                return;
            }
            getLookControl().setLookAt(target, 30.0F, 30.0F);
            // Repaths when idle or every 10 ticks to follow a moving target.
            if (getNavigation().isDone() || tickCount % 10 == 0) {
                getNavigation().moveTo(target, 1.2D);
            }
            if (attackCooldown > 0) {
                attackCooldown--;
            }
            // Reach is twice the servant's width plus 0.6, squared, plus the target's width; with
            // a width of 0.6 both ways that is 1.8² + 0.6 = 3.84.
            double reach = getBbWidth() * 2.0D + 0.6D;
            if (attackCooldown <= 0 && distanceToSqr(target) <= reach * reach + target.getBbWidth()) {
                swing(InteractionHand.MAIN_HAND);
                doHurtTarget(target);
                attackCooldown = attackInterval();
            }
        }

        /**
         * STAY and GUARD keep fights near home, FOLLOW and ASSISTANT near the owner.
         */
        private boolean withinLeash(LivingEntity target) {
            ServantOrder order = getCurrentOrder();
            if (order == ServantOrder.STAY || order == ServantOrder.GUARD) {
                return target.distanceToSqr(Vec3.atCenterOf(getHomePos())) <= HOME_LEASH_SQUARED;
            }
            if (order == ServantOrder.FOLLOW || order == ServantOrder.ASSISTANT) {
                // An owner offline or in another level does not limit the fight.
                return findOwner().filter(owner -> owner.level() == level())
                        .map(owner -> owner.distanceToSqr(ServantEntity.this) <= OWNER_LEASH_SQUARED)
                        .orElse(true);
            }
            // Other orders, such as WORKSTATION, are limited by the follow range, 32 blocks with
            // the attributes set here.
            return distanceToSqr(target) <= getAttributeValue(Attributes.FOLLOW_RANGE) * getAttributeValue(Attributes.FOLLOW_RANGE);
        }
    }

    /**
     * Follows the owner at ServantFollowPace speed; an assistant stays closer.
     */
    private final class FollowOwnerGoal extends Goal {
        @Nullable
        private ServerPlayer owner;
        private int recalculateDelay;

        private FollowOwnerGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            ServantOrder order = getCurrentOrder();
            if (order != ServantOrder.FOLLOW && order != ServantOrder.ASSISTANT || isBindingSuspended()) {
                return false;
            }
            ServerPlayer candidate = findOwner().orElse(null);
            if (candidate == null || candidate.level() != level() || candidate.isSpectator() || !candidate.isAlive()) {
                return false;
            }
            // Starts beyond 5 blocks (3 for an assistant) and stops within 2.5 (2), so the gap
            // between them keeps the goal from flickering.
            double start = startDistance();
            if (distanceToSqr(candidate) < start * start) {
                return false;
            }
            owner = candidate;
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            if (owner == null || !owner.isAlive() || owner.level() != level() || isBindingSuspended()
                    || getCurrentOrder() != ServantOrder.FOLLOW && getCurrentOrder() != ServantOrder.ASSISTANT) {
                return false;
            }
            double stop = stopDistance();
            return distanceToSqr(owner) > stop * stop;
        }

        @Override
        public void start() {
            recalculateDelay = 0;
            activity = "following";
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // The pace's path intervals are counted in ticks.
            return true;
        }

        @Override
        public void stop() {
            owner = null;
            getNavigation().stop();
            setSprinting(false);
            activity = "idle";
        }

        @Override
        public void tick() {
            if (owner == null) {
                return;
            }
            getLookControl().setLookAt(owner, 10.0F, getMaxHeadXRot());
            double distanceSquared = distanceToSqr(owner);
            // The owner's horizontal movement since the last tick, in blocks per tick.
            double ownerHorizontalSpeed = Math.sqrt(Mth.square(owner.getX() - owner.xo) + Mth.square(owner.getZ() - owner.zo));
            setSprinting(ServantFollowPace.shouldSprint(owner.isSprinting(), distanceSquared));
            if (--recalculateDelay > 0) {
                return;
            }
            // The delay and speed come from ServantFollowPace, and the path is recomputed only
            // when the delay runs out.
            recalculateDelay = ServantFollowPace.pathRecalculationInterval(owner.isSprinting(), ownerHorizontalSpeed, distanceSquared);
            double speed = ServantFollowPace.navigationSpeed(
                    owner.getAttributeValue(Attributes.MOVEMENT_SPEED),
                    ownerHorizontalSpeed,
                    getAttributeValue(Attributes.MOVEMENT_SPEED),
                    distanceSquared
            );
            getNavigation().moveTo(owner, speed);
        }

        private double startDistance() {
            return getCurrentOrder() == ServantOrder.ASSISTANT ? 3.0D : 5.0D;
        }

        private double stopDistance() {
            return getCurrentOrder() == ServantOrder.ASSISTANT ? 2.0D : 2.5D;
        }
    }

    /**
     * STAY and GUARD hold home.
     */
    private final class HoldHomeGoal extends Goal {
        private HoldHomeGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            ServantOrder order = getCurrentOrder();
            // Starts only beyond 2 blocks from home's bottom centre; canContinueToUse keeps going
            // down to 1 block.
            return (order == ServantOrder.STAY || order == ServantOrder.GUARD)
                    && !isBindingSuspended()
                    && distanceToSqr(Vec3.atBottomCenterOf(getHomePos())) > HOME_TOLERANCE_SQUARED;
        }

        @Override
        public boolean canContinueToUse() {
            ServantOrder order = getCurrentOrder();
            return (order == ServantOrder.STAY || order == ServantOrder.GUARD)
                    && !isBindingSuspended()
                    && distanceToSqr(Vec3.atBottomCenterOf(getHomePos())) > 1.0D;
        }

        @Override
        public void start() {
            activity = "returning_home";
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void stop() {
            getNavigation().stop();
            // The resting label follows the order.
            activity = getCurrentOrder() == ServantOrder.GUARD ? "guarding" : "staying";
        }

        @Override
        public void tick() {
            moveNear(getHomePos(), 1.0D);
        }
    }

    /**
     * Breaks the queued blocks the owner's break pointed out, with the best tool of the hotbar.
     */
    private final class ImitateOwnerGoal extends Goal {
        @Nullable
        private BlockPos target;
        private int progress;
        private int required;
        private int stuckTicks;

        private ImitateOwnerGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return isAssistant() && !isBindingSuspended() && !imitationQueue.isEmpty() && ownerNearby();
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public void start() {
            target = null;
            activity = "imitating";
        }

        @Override
        public void stop() {
            target = null;
            getNavigation().stop();
            activity = "idle";
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            if (target == null) {
                // peek leaves the head in the queue; finishTarget removes it by position.
                target = imitationQueue.peek();
                progress = 0;
                required = -1;
                stuckTicks = 0;
                if (target == null) {
                    return;
                }
            }
            BlockState state = level().getBlockState(target);
            // A block that is no longer a log or ore, for example already broken by the owner, or
            // one that took over 300 ticks, leaves the queue.
            if (!isAssistantImitationCue(level(), target, state) || ++stuckTicks > TARGET_GIVE_UP_TICKS) {
                finishTarget();
                return;
            }
            if (!isWithinBlockReach(target)) {
                moveNear(target, 1.0D);
                return;
            }
            getNavigation().stop();
            lookAtBlock(target);
            // The tool and break time are chosen once per target, on the first tick in reach.
            if (required < 0) {
                selectBestHotbarTool(state);
                required = breakTicks(target, state, getMainHandItem());
                if (required < 0) {
                    finishTarget();
                    return;
                }
            }
            // Swings every 5 ticks of progress.
            if (progress % 5 == 0) {
                swing(InteractionHand.MAIN_HAND);
            }
            // With required 12, the block breaks on the 12th tick spent in reach.
            if (++progress >= required) {
                breakBlockAndCollect(target, state);
                finishTarget();
            }
        }

        private void finishTarget() {
            // Deque.remove(Object) removes the first matching entry.
            imitationQueue.remove(target);
            target = null;
        }

        private boolean ownerNearby() {
            // False when the owner is offline or in another level.
            return findOwner().filter(owner -> owner.level() == level())
                    .map(owner -> owner.distanceToSqr(ServantEntity.this) <= IMITATION_OWNER_RANGE_SQUARED)
                    .orElse(false);
        }
    }

    /**
     * FARMER, LUMBERJACK and MINER work inside the bench's area and carry their harvest to its
     * deposit containers when full.
     */
    private final class WorkAtWorkbenchGoal extends Goal {
        @Nullable
        private BlockPos target;
        private int progress;
        private int required;
        private int targetTicks;

        private WorkAtWorkbenchGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return getCurrentOrder() == ServantOrder.WORKSTATION && !isBindingSuspended() && assignedWorkbenchPos != null;
        }

        @Override
        public void stop() {
            target = null;
            getNavigation().stop();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            ServantWorkbenchBlockEntity workbench = findAssignedWorkbench();
            WorkbenchTask task = currentWorkTask(workbench);
            // Without a bench or task the worker frees its claim and walks back toward the bench.
            if (workbench == null || task == WorkbenchTask.NONE) {
                activity = "idle";
                target = null;
                releaseClaimedDeposit();
                returnToWorkbench();
                return;
            }

            advanceWorkScan(workbench, task);
            // A full inventory sends the worker to deposit unless a retry wait is running.
            if (!hasFreeInventorySlot() && level().getGameTime() >= depositBlockedUntil) {
                tickDeposit(workbench, task);
                return;
            }
            if (task == WorkbenchTask.MINER) {
                tickMining(workbench);
            } else {
                tickHarvest(workbench, task);
            }
        }

        private void returnToWorkbench() {
            if (assignedWorkbenchPos != null && distanceToSqr(Vec3.atCenterOf(assignedWorkbenchPos)) > 9.0D) {
                moveNear(assignedWorkbenchPos, 1.0D);
            }
        }

        private void tickDeposit(ServantWorkbenchBlockEntity workbench, WorkbenchTask task) {
            activity = "depositing";
            BlockPos containerPos = nearestDepositContainer(workbench);
            if (containerPos == null) {
                depositBlockedUntil = level().getGameTime() + DEPOSIT_RETRY_TICKS;
                return;
            }
            // Walks until within 2.5 blocks of the container's centre.
            if (distanceToSqr(Vec3.atCenterOf(containerPos)) > CONTAINER_REACH_SQUARED) {
                moveNear(containerPos, 1.0D);
                return;
            }
            getNavigation().stop();
            lookAtBlock(containerPos);
            if (level().getBlockEntity(containerPos) instanceof Container container) {
                depositInto(container, task);
            }
            if (!hasFreeInventorySlot()) {
                // Every container is full or only kept items are left, so work goes on without
                // emptying for a while.
                depositBlockedUntil = level().getGameTime() + DEPOSIT_RETRY_TICKS;
            }
        }

        private void tickHarvest(ServantWorkbenchBlockEntity workbench, WorkbenchTask task) {
            // A target that stopped being usable, for example taken by someone else, is replaced
            // by the nearest usable one.
            if (target == null || !isUsableWorkTarget(target, task)) {
                target = nearestWorkTarget(workbench, task);
                progress = 0;
                required = -1;
                targetTicks = 0;
            }
            if (target == null) {
                activity = "waiting";
                returnToWorkbench();
                return;
            }
            activity = task == WorkbenchTask.FARMER ? "farming" : "chopping";
            // Counting starts when the target is picked, so walking counts toward the 300-tick
            // limit; the target is then skipped until the next pass.
            if (++targetTicks > TARGET_GIVE_UP_TICKS) {
                skippedTargets.add(target);
                target = null;
                return;
            }
            if (!isWithinBlockReach(target)) {
                moveNear(target, 1.0D);
                return;
            }
            getNavigation().stop();
            lookAtBlock(target);
            BlockState state = level().getBlockState(target);
            if (required < 0) {
                required = breakTicks(target, state, getMainHandItem());
            }
            if (progress % 5 == 0) {
                swing(InteractionHand.MAIN_HAND);
            }
            if (++progress < required) {
                return;
            }
            BlockPos harvested = target;
            target = null;
            // Removed from the cache whether or not the break succeeds, so it is not picked again
            // before the next pass.
            workTargets.remove(harvested);
            // Replanting uses the state captured before breaking.
            if (breakBlockAndCollect(harvested, state) && state.getBlock() instanceof CropBlock crop) {
                replantCrop(harvested, crop);
            }
        }

        private void tickMining(ServantWorkbenchBlockEntity workbench) {
            MiningDepositBlockEntity deposit = claimedDeposit();
            // A claim is dropped when depleted, held by someone else, or now outside the bench's
            // radius.
            if (deposit != null && (deposit.isDepleted()
                    || !deposit.claimedByServantUuid().map(getUUID()::equals).orElse(false)
                    || !workbench.isInsideWorkRadius(deposit.getBlockPos()))) {
                releaseClaimedDeposit();
                deposit = null;
            } else if (deposit == null) {
                claimedDepositPos = null;
            }
            if (deposit == null) {
                BlockPos candidate = nearestWorkTarget(workbench, WorkbenchTask.MINER);
                // claim can fail when another servant got there first; the worker then waits this
                // tick.
                if (candidate != null && level().getBlockEntity(candidate) instanceof MiningDepositBlockEntity found
                        && found.claim(getUUID())) {
                    claimedDepositPos = candidate;
                    deposit = found;
                    progress = 0;
                    targetTicks = 0;
                }
            }
            if (deposit == null) {
                activity = "waiting";
                returnToWorkbench();
                return;
            }

            activity = "mining";
            BlockPos depositPos = deposit.getBlockPos();
            if (!isWithinBlockReach(depositPos)) {
                // More than 300 ticks of walking gives up: the deposit is skipped and its claim
                // freed.
                if (++targetTicks > TARGET_GIVE_UP_TICKS) {
                    skippedTargets.add(depositPos);
                    releaseClaimedDeposit();
                    return;
                }
                moveNear(depositPos, 1.0D);
                return;
            }
            targetTicks = 0;
            getNavigation().stop();
            lookAtBlock(depositPos);
            if (progress % 10 == 0) {
                swing(InteractionHand.MAIN_HAND);
            }
            // One charge every 40 ticks in reach, with a swing every 10.
            if (++progress < MINING_CHARGE_INTERVAL) {
                return;
            }
            progress = 0;
            // A failed extraction gives nothing but still resets progress.
            if (deposit.extractCharge()) {
                ItemStack remaining = storeItem(new ItemStack(deposit.depositType().yieldItem()));
                if (!remaining.isEmpty()) {
                    spawnAtLocation(remaining);
                }
                foodData.addExhaustion(WORK_EXHAUSTION);
            }
            if (deposit.isDepleted()) {
                releaseClaimedDeposit();
            }
        }
    }

    /**
     * Owned servants strike back at whoever hurt them, unless friendly fire protects the attacker.
     */
    private final class FightBackGoal extends Goal {
        /**
         * The hurt timestamp already answered, so one hit is not retargeted on every tick.
         */
        private int handledHurtTimestamp;

        private FightBackGoal() {
            setFlags(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean canUse() {
            LivingEntity attacker = getLastHurtByMob();
            return attacker != null
                    && attacker.isAlive()
                    && getLastHurtByMobTimestamp() != handledHurtTimestamp
                    && canFight()
                    && !isFriendlyFireProtectedTarget(attacker)
                    && canAttack(attacker);
        }

        @Override
        public boolean canContinueToUse() {
            // Runs once to set the target and ends; ServantMeleeGoal does the fighting.
            return false;
        }

        @Override
        public void start() {
            handledHurtTimestamp = getLastHurtByMobTimestamp();
            setTarget(getLastHurtByMob());
        }
    }

    /**
     * GUARD picks the nearest hostile mob that comes near it.
     */
    private final class GuardTargetGoal extends Goal {
        @Nullable
        private LivingEntity candidate;
        private int searchCooldown;

        private GuardTargetGoal() {
            setFlags(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean canUse() {
            // Searches at most every 5 ticks, only while no target is held.
            if (getCurrentOrder() != ServantOrder.GUARD || getTarget() != null || !canFight() || --searchCooldown > 0) {
                return false;
            }
            searchCooldown = 5;
            Vec3 home = Vec3.atCenterOf(getHomePos());
            // The box is around the servant but the distance check is against home; a mob 12
            // blocks away from a servant standing 6 from home may be 18 from home and is skipped.
            candidate = level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(GUARD_RADIUS),
                            entity -> entity instanceof Enemy
                                    && entity.isAlive()
                                    && !isFriendlyFireProtectedTarget(entity)
                                    && entity.distanceToSqr(home) <= HOME_LEASH_SQUARED)
                    .stream()
                    .min((first, second) -> Double.compare(distanceToSqr(first), distanceToSqr(second)))
                    .orElse(null);
            return candidate != null;
        }

        @Override
        public boolean canContinueToUse() {
            return false;
        }

        @Override
        public void start() {
            setTarget(candidate);
            candidate = null;
        }
    }

    // ---- Helpers ----

    private static void putPos(CompoundTag tag, String key, @Nullable BlockPos pos) {
        if (pos == null) {
            return;
        }
        CompoundTag posTag = new CompoundTag();
        posTag.putInt("X", pos.getX());
        posTag.putInt("Y", pos.getY());
        posTag.putInt("Z", pos.getZ());
        tag.put(key, posTag);
    }

    @Nullable
    private static BlockPos readPos(CompoundTag tag, String key) {
        // A missing key gives null; a present tag missing X, Y or Z reads those as 0.
        if (!tag.contains(key, Tag.TAG_COMPOUND)) {
            return null;
        }
        CompoundTag posTag = tag.getCompound(key);
        return new BlockPos(posTag.getInt("X"), posTag.getInt("Y"), posTag.getInt("Z"));
    }

    @Nullable
    private static UUID parseUuid(String value) {
        // Blank or malformed strings give null instead of throwing.
        if (value == null || value.isBlank()) {
            return null;
        }
        try {
            return UUID.fromString(value);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}
