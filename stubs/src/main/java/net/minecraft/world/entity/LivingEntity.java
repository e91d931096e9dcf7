// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, damage and death events, item use, plain travel.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    private float absorptionAmount;
    public float yBodyRot;
    public float yHeadRot;
    public int deathTime;
    protected boolean dead;
    protected float lastHurt;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usingHand = InteractionHand.MAIN_HAND;
    private boolean usingItem;
    protected boolean jumping;
    private int noJumpDelay;
    public float xxa;
    public float yya;
    public float zza;
    private float speed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = this.getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.MAX_ABSORPTION)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.GRAVITY)
                .add(Attributes.JUMP_STRENGTH)
                .add(NeoForgeMod.SWIM_SPEED);
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
    }

    // Ticking

    @Override
    public void tick() {
        super.tick();
        this.updatingUsingItem();
        this.aiStep();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (this.isAlive()) {
            this.breathe();
        }
        if (this.isDeadOrDying()) {
            this.tickDeath();
        }
        if (this.lastHurtByMob != null && (!this.lastHurtByMob.isAlive() || this.tickCount - this.lastHurtByMobTimestamp > 100)) {
            this.lastHurtByMob = null;
        }
        this.tickEffects();
    }

    private void breathe() {
        boolean canBreathe = !this.isEyeInFluid(FluidTags.WATER) || this.hasEffect(MobEffects.WATER_BREATHING)
                || this instanceof Player player && player.getAbilities().invulnerable;
        LivingBreatheEvent event = NeoForge.EVENT_BUS.post(new LivingBreatheEvent(this, canBreathe, 1, 4));
        if (!event.canBreathe()) {
            this.setAirSupply(this.getAirSupply() - event.getConsumeAirAmount());
            if (this.getAirSupply() <= -20) {
                this.setAirSupply(0);
                this.hurt(this.damageSources().drown(), 2.0F);
            }
        } else if (this.getAirSupply() < this.getMaxAirSupply()) {
            this.setAirSupply(Math.min(this.getAirSupply() + event.getRefillAirAmount(), this.getMaxAirSupply()));
        }
    }

    protected void tickDeath() {
        this.deathTime++;
        if (this.deathTime >= 20 && !this.level().isClientSide() && !this.isRemoved()) {
            this.remove(RemovalReason.KILLED);
        }
    }

    public void aiStep() {
        if (this.noJumpDelay > 0) {
            this.noJumpDelay--;
        }
        if (this.isDeadOrDying()) {
            this.jumping = false;
            this.xxa = 0.0F;
            this.zza = 0.0F;
        } else if (!this.level().isClientSide()) {
            this.serverAiStep();
        }
        if (this.jumping) {
            if ((this.isInWater() || this.isInLava()) && !this.onGround()) {
                this.setDeltaMovement(this.getDeltaMovement().add(0.0D, 0.04D, 0.0D));
            } else if (this.onGround() && this.noJumpDelay == 0) {
                Vec3 motion = this.getDeltaMovement();
                this.setDeltaMovement(motion.x, Math.max(this.getAttributeValue(Attributes.JUMP_STRENGTH), motion.y), motion.z);
                this.setOnGround(false);
                this.noJumpDelay = 10;
            }
        } else {
            this.noJumpDelay = 0;
        }
        this.xxa *= 0.98F;
        this.zza *= 0.98F;
        this.travel(new Vec3(this.xxa, this.yya, this.zza));
    }

    protected void serverAiStep() {
    }

    /** Plain travel: acceleration from the input on ground or in fluid, gravity, then block collision. */
    public void travel(Vec3 input) {
        double gravity = this.getGravity();
        if (this.isInWater() && !this.canStandOnFluid(this.level().getFluidState(this.blockPosition()))) {
            this.moveRelative(0.02F + this.getSpeed() * 0.1F, input);
            this.move(MoverType.SELF, this.getDeltaMovement());
            Vec3 motion = this.getDeltaMovement().multiply(0.8D, 0.8D, 0.8D);
            this.setDeltaMovement(motion.x, motion.y - gravity / 16.0D, motion.z);
            return;
        }
        float friction = this.onGround() ? 0.6F : 1.0F;
        this.moveRelative(this.onGround() ? this.getSpeed() * (0.21600002F / (friction * friction * friction)) : 0.02F, input);
        this.move(MoverType.SELF, this.getDeltaMovement());
        Vec3 motion = this.getDeltaMovement();
        double y = this.onGround() ? motion.y : motion.y - gravity;
        float slip = this.onGround() ? friction * 0.91F : 0.91F;
        this.setDeltaMovement(motion.x * slip, this.isNoGravity() ? 0.0D : y * 0.98D, motion.z * slip);
    }

    public double getGravity() {
        if (this.isNoGravity()) {
            return 0.0D;
        }
        AttributeInstance gravity = this.getAttribute(Attributes.GRAVITY);
        return gravity != null ? gravity.getValue() : 0.08D;
    }

    @Override
    public float maxUpStep() {
        return (float) this.getAttributeValue(Attributes.STEP_HEIGHT);
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    // Rotation

    @Override
    public float getYHeadRot() {
        return this.yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    // Attributes

    public AttributeMap getAttributes() {
        return this.attributes;
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return this.attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return this.attributes.getValue(attribute);
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        return this.attributes.getBaseValue(attribute);
    }

    // Health

    public float getHealth() {
        return this.health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.getMaxHealth()));
    }

    public final float getMaxHealth() {
        return (float) this.getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (this.getHealth() > 0.0F) {
            this.setHealth(this.getHealth() + amount);
        }
    }

    public boolean isDeadOrDying() {
        return this.getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.getHealth() > 0.0F;
    }

    public float getAbsorptionAmount() {
        return this.absorptionAmount;
    }

    public void setAbsorptionAmount(float amount) {
        this.absorptionAmount = Math.max(0.0F, Math.min(amount, this.getMaxAbsorption()));
    }

    public final float getMaxAbsorption() {
        return (float) this.getAttributeValue(Attributes.MAX_ABSORPTION);
    }

    @Override
    public void kill() {
        this.hurt(this.damageSources().genericKill(), Float.MAX_VALUE);
    }

    // Damage and death

    /** Posts LivingIncomingDamageEvent (cancellable, amount adjustable), then applies the damage with the hurt cooldown. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source) || this.level().isClientSide() || this.isDeadOrDying()) {
            return false;
        }
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) {
            return false;
        }
        amount = container.getNewDamage();
        if (!(amount >= 0.0F)) {
            return false;
        }
        if (this.invulnerableTime > 10 && !source.is(DamageTypes.GENERIC_KILL)) {
            if (amount <= this.lastHurt) {
                return false;
            }
            this.actuallyHurt(source, amount - this.lastHurt);
            this.lastHurt = amount;
        } else {
            this.lastHurt = amount;
            this.invulnerableTime = 20;
            this.actuallyHurt(source, amount);
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living && living != this) {
            this.setLastHurtByMob(living);
        }
        if (this.isDeadOrDying()) {
            this.die(source);
        }
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source)) {
            return;
        }
        if (!source.is(DamageTypes.STARVE) && !source.is(DamageTypes.GENERIC_KILL) && !source.is(DamageTypes.DROWN)) {
            float armor = (float) this.getAttributeValue(Attributes.ARMOR);
            float toughness = (float) this.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            float reduced = Math.max(armor / 5.0F, armor - amount / (2.0F + toughness / 4.0F));
            amount *= 1.0F - Math.min(20.0F, reduced) / 25.0F;
        }
        float absorbed = Math.min(this.getAbsorptionAmount(), amount);
        this.setAbsorptionAmount(this.getAbsorptionAmount() - absorbed);
        amount -= absorbed;
        if (amount > 0.0F) {
            this.setHealth(this.getHealth() - amount);
        }
    }

    public void die(DamageSource source) {
        if (this.isRemoved() || this.dead) {
            return;
        }
        this.dead = true;
        if (this.level() instanceof ServerLevel serverLevel) {
            this.dropAllDeathLoot(serverLevel, source);
        }
    }

    /** Collects every drop, posts LivingDropsEvent, and spawns the drops unless it was cancelled. */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        this.captureDrops(new ArrayList<>());
        boolean recentlyHit = source.getEntity() instanceof Player;
        this.dropCustomDeathLoot(level, source, recentlyHit);
        this.dropEquipment();
        Collection<ItemEntity> drops = this.captureDrops(null);
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops, recentlyHit);
        if (!NeoForge.EVENT_BUS.post(event).isCanceled()) {
            for (ItemEntity drop : drops) {
                level.addFreshEntity(drop);
            }
        }
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    protected void dropEquipment() {
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return this.lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return this.lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(@Nullable LivingEntity entity) {
        this.lastHurtByMob = entity;
        this.lastHurtByMobTimestamp = this.tickCount;
    }

    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player && this.level().getDifficulty() == Difficulty.PEACEFUL)
                && !target.isInvulnerable() && !target.isSpectator() && target.isAlive();
    }

    /** The arm swing is only an animation, which the stand-in does not show. */
    public void swing(InteractionHand hand) {
    }

    // Effects

    public boolean addEffect(MobEffectInstance effect) {
        return this.addEffect(effect, null);
    }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance existing = this.activeEffects.get(effect.getEffect());
        if (existing == null) {
            this.activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return existing.update(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return this.activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return this.activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return this.activeEffects.values();
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return this.activeEffects.remove(effect) != null;
    }

    public boolean removeAllEffects() {
        boolean any = !this.activeEffects.isEmpty();
        this.activeEffects.clear();
        return any;
    }

    protected void tickEffects() {
        Iterator<MobEffectInstance> iterator = this.activeEffects.values().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().tick(this, () -> {
            })) {
                iterator.remove();
            }
        }
    }

    // Equipment

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public abstract Iterable<ItemStack> getArmorSlots();

    public Iterable<ItemStack> getArmorAndBodyArmorSlots() {
        return this.getArmorSlots();
    }

    public ItemStack getMainHandItem() {
        return this.getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return this.getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return this.getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        this.setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** Eating: the food's effects apply by chance and one item is consumed. */
    public ItemStack eat(Level level, ItemStack food, FoodProperties foodProperties) {
        for (FoodProperties.PossibleEffect effect : foodProperties.effects()) {
            if (this.random.nextFloat() < effect.probability()) {
                this.addEffect(effect.effect());
            }
        }
        food.consume(1, this);
        return food;
    }

    public ItemStack eat(Level level, ItemStack food) {
        FoodProperties foodProperties = food.getFoodProperties(this);
        return foodProperties != null ? this.eat(level, food, foodProperties) : food;
    }

    // Using items

    /** Starts using the held item; after its use duration in ticks, finishUsingItem is called. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = this.getItemInHand(hand);
        if (!stack.isEmpty() && !this.isUsingItem()) {
            this.useItem = stack;
            this.useItemRemaining = stack.getUseDuration(this);
            this.usingHand = hand;
            this.usingItem = true;
        }
    }

    protected void updatingUsingItem() {
        if (!this.isUsingItem()) {
            return;
        }
        ItemStack held = this.getItemInHand(this.usingHand);
        if (!ItemStack.isSameItem(held, this.useItem)) {
            this.stopUsingItem();
            return;
        }
        this.useItem = held;
        if (--this.useItemRemaining <= 0 && !this.level().isClientSide()) {
            this.completeUsingItem();
        }
    }

    protected void completeUsingItem() {
        if (!this.useItem.isEmpty() && this.isUsingItem()) {
            InteractionHand hand = this.usingHand;
            ItemStack result = this.useItem.finishUsingItem(this.level(), this);
            if (result != this.useItem) {
                this.setItemInHand(hand, result);
            }
            this.stopUsingItem();
        }
    }

    public void stopUsingItem() {
        this.usingItem = false;
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
    }

    public boolean isUsingItem() {
        return this.usingItem;
    }

    // Saving

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", this.getHealth());
        tag.putShort("DeathTime", (short) this.deathTime);
        tag.putFloat("AbsorptionAmount", this.getAbsorptionAmount());
        tag.put("attributes", this.attributes.save());
        if (!this.activeEffects.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance effect : this.activeEffects.values()) {
                effects.add(effect.save());
            }
            tag.put("active_effects", effects);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("attributes", Tag.TAG_LIST)) {
            this.attributes.load(tag.getList("attributes", Tag.TAG_COMPOUND));
        }
        this.setAbsorptionAmount(tag.getFloat("AbsorptionAmount"));
        if (tag.contains("active_effects", Tag.TAG_LIST)) {
            ListTag effects = tag.getList("active_effects", Tag.TAG_COMPOUND);
            for (int index = 0; index < effects.size(); index++) {
                MobEffectInstance effect = MobEffectInstance.load(effects.getCompound(index));
                if (effect != null) {
                    this.activeEffects.put(effect.getEffect(), effect);
                }
            }
        }
        if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) {
            this.setHealth(tag.getFloat("Health"));
        }
        this.deathTime = tag.getShort("DeathTime");
    }
}
