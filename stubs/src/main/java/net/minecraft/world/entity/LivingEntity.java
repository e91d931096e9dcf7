// Stand-in for Minecraft's LivingEntity: health, attributes, effects, damage, travel.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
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
import net.minecraft.world.level.portal.DimensionTransition;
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
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usingHand = InteractionHand.MAIN_HAND;
    protected boolean jumping;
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
                .add(Attributes.MAX_ABSORPTION)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.GRAVITY)
                .add(Attributes.JUMP_STRENGTH)
                .add(NeoForgeMod.SWIM_SPEED);
    }

    /**
     * Defines no synched data; health and effects stay in plain fields here, while Minecraft syncs
     * them to clients through entity data.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        if (this.isAlive()) {
            boolean canBreathe = !this.isEyeInFluid(FluidTags.WATER) || this.hasEffect(MobEffects.WATER_BREATHING)
                    || this instanceof Player player && player.getAbilities().invulnerable;
            LivingBreatheEvent event = NeoForge.EVENT_BUS.post(new LivingBreatheEvent(this, canBreathe, 1, 4));
            if (!event.canBreathe()) {
                this.setAirSupply(this.getAirSupply() - event.getConsumeAirAmount());
                if (this.getAirSupply() <= -20) {
                    this.setAirSupply(0);
                    this.hurt(this.damageSources().drown(), 2.0F);
                }
            } else {
                this.setAirSupply(Math.min(this.getAirSupply() + event.getRefillAirAmount(), this.getMaxAirSupply()));
            }
        }
        if (this.isDeadOrDying() && ++this.deathTime >= 20 && !this.isRemoved()) {
            this.remove(RemovalReason.KILLED);
        }
        if (this.lastHurtByMob != null && (!this.lastHurtByMob.isAlive() || this.tickCount - this.lastHurtByMobTimestamp > 100)) {
            this.lastHurtByMob = null;
        }
        // Expired effects are just dropped from the map, with none of the removal callbacks or
        // attribute cleanup Minecraft runs when an effect ends.
        this.activeEffects.values().removeIf(effect -> !effect.tick(this, () -> {
        }));
        if (this.isUsingItem()) {
            ItemStack held = this.getItemInHand(this.usingHand);
            if (!ItemStack.isSameItem(held, this.useItem)) {
                this.stopUsingItem();
            } else if (--this.useItemRemaining <= 0 && !this.level().isClientSide()) {
                ItemStack result = held.finishUsingItem(this.level(), this);
                if (result != held) {
                    this.setItemInHand(this.usingHand, result);
                }
                this.stopUsingItem();
            }
        }
        if (this.isDeadOrDying()) {
            this.jumping = false;
            this.zza = 0.0F;
        } else if (!this.level().isClientSide()) {
            this.serverAiStep();
        }
        if (this.jumping) {
            Vec3 motion = this.getDeltaMovement();
            if (this.isInLiquid() && !this.onGround()) {
                this.setDeltaMovement(motion.x, motion.y + 0.04D, motion.z);
            } else if (this.onGround()) {
                this.setDeltaMovement(motion.x, this.getAttributeValue(Attributes.JUMP_STRENGTH), motion.z);
            }
        }
        this.zza *= 0.98F;
        this.travel(new Vec3(0.0D, 0.0D, this.zza));
    }

    protected void serverAiStep() {
    }

    public void travel(Vec3 input) {
        double gravity = this.getAttributeValue(Attributes.GRAVITY);
        boolean swimming = this.isInWater() && !this.canStandOnFluid(this.level().getFluidState(this.blockPosition()));
        this.moveRelative(swimming ? 0.02F + this.speed * 0.1F : this.onGround() ? this.speed : 0.02F, input);
        this.move(MoverType.SELF, this.getDeltaMovement());
        Vec3 motion = this.getDeltaMovement();
        // Ground friction 0.6 as on most blocks.
        double slip = swimming ? 0.8D : this.onGround() ? 0.546D : 0.91D;
        this.setDeltaMovement(motion.x * slip, swimming ? motion.y * 0.8D - gravity / 16.0D
                : (this.onGround() ? motion.y : motion.y - gravity) * 0.98D, motion.z * slip);
    }

    public float maxUpStep() {
        return (float) this.getAttributeValue(Attributes.STEP_HEIGHT);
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

    public float getYHeadRot() {
        return this.yHeadRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public AttributeMap getAttributes() {
        return this.attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return this.attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return this.attributes.getValue(attribute);
    }

    public float getHealth() {
        return this.health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.getMaxHealth()));
    }

    public final float getMaxHealth() {
        return (float) this.getAttributeValue(Attributes.MAX_HEALTH);
    }

    /**
     * Adds health with no LivingHealEvent, unlike NeoForge, which posts one first and lets
     * listeners change or cancel the heal.
     */
    public void heal(float amount) {
        if (this.health > 0.0F) {
            this.setHealth(this.health + amount);
        }
    }

    public boolean isDeadOrDying() {
        return this.health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.health > 0.0F;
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

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source) || this.level().isClientSide() || this.isDeadOrDying()) {
            return false;
        }
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, new DamageContainer(source, amount))).isCanceled()) {
            return false;
        }
        float damage = amount;
        if (this.invulnerableTime > 10 && !source.is(DamageTypes.GENERIC_KILL)) {
            if (amount <= this.lastHurt) {
                return false;
            }
            damage -= this.lastHurt;
        } else {
            this.invulnerableTime = 20;
        }
        this.lastHurt = amount;
        // Absorption first; armour is left out of the plain damage.
        float absorbed = Math.min(this.absorptionAmount, damage);
        this.setAbsorptionAmount(this.absorptionAmount - absorbed);
        this.setHealth(this.health - (damage - absorbed));
        if (source.getEntity() instanceof LivingEntity attacker && attacker != this) {
            this.lastHurtByMob = attacker;
            this.lastHurtByMobTimestamp = this.tickCount;
        }
        if (this.isDeadOrDying()) {
            this.die(source);
        }
        return true;
    }

    public void die(DamageSource source) {
        // Posts no LivingDeathEvent before dropping loot, unlike NeoForge, where cancelling that
        // event stops the death.
        if (this.isRemoved() || this.dead || !(this.level() instanceof ServerLevel level)) {
            return;
        }
        this.dead = true;
        this.captureDrops(new ArrayList<>());
        // Counts a kill as recently hit only when this source's entity is a player, whereas
        // Minecraft uses a timer set by any recent player hit.
        boolean recentlyHit = source.getEntity() instanceof Player;
        this.dropCustomDeathLoot(level, source, recentlyHit);
        this.dropEquipment();
        Collection<ItemEntity> drops = this.captureDrops(null);
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit)).isCanceled()) {
            drops.forEach(level::addFreshEntity);
        }
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    protected void dropEquipment() {
    }

    public LivingEntity getLastHurtByMob() {
        return this.lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return this.lastHurtByMobTimestamp;
    }

    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player && this.level().getDifficulty() == Difficulty.PEACEFUL) && !target.isSpectator() && target.isAlive();
    }

    /**
     * Empty in this stub; Minecraft starts the swing animation and sends it to nearby clients.
     */
    public void swing(InteractionHand hand) {
    }

    public boolean addEffect(MobEffectInstance effect) {
        return this.addEffect(effect, null);
    }

    /**
     * Stores or merges the effect with no applicability check, no MobEffectEvent and no
     * effect-added callback, all of which Minecraft and NeoForge run.
     */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance existing = this.activeEffects.putIfAbsent(effect.getEffect(), effect);
        return existing == null || existing.update(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return this.activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return this.activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return this.activeEffects.values();
    }

    /**
     * Removes the entry with no MobEffectEvent.Remove and no effect-removed callback, unlike the
     * real method.
     */
    public boolean removeEffect(Holder<MobEffect> effect) {
        return this.activeEffects.remove(effect) != null;
    }

    public boolean removeAllEffects() {
        boolean any = !this.activeEffects.isEmpty();
        this.activeEffects.clear();
        return any;
    }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public abstract Iterable<ItemStack> getArmorAndBodyArmorSlots();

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

    /**
     * Only consumes one item; Minecraft also plays the eating sound and applies the food's
     * effects.
     */
    public ItemStack eat(Level level, ItemStack food, FoodProperties foodProperties) {
        food.consume(1, this);
        return food;
    }

    /**
     * Takes the duration from the stack directly, with no LivingEntityUseItemEvent.Start that
     * NeoForge posts to let listeners change or cancel it.
     */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = this.getItemInHand(hand);
        if (!stack.isEmpty() && !this.isUsingItem()) {
            this.useItem = stack;
            this.useItemRemaining = stack.getUseDuration(this);
            this.usingHand = hand;
        }
    }

    /**
     * Clears the state only, while the real method also releases the item and posts the stop
     * event.
     */
    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
    }

    public boolean isUsingItem() {
        return !this.useItem.isEmpty();
    }

    // The copy that changes dimension keeps health and effects.
    @Override
    protected Entity placeIn(DimensionTransition transition) {
        LivingEntity copy = (LivingEntity) super.placeIn(transition);
        copy.health = this.health;
        copy.absorptionAmount = this.absorptionAmount;
        this.activeEffects.values().forEach(effect -> copy.addEffect(new MobEffectInstance(effect)));
        return copy;
    }
}
