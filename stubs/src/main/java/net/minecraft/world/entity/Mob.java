// Stand-in for Minecraft's Mob: goals, navigation, target, equipment.
package net.minecraft.world.entity;

import java.util.Collections;

import net.minecraft.core.NonNullList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected PathNavigation navigation;
    protected LookControl lookControl = new LookControl(this);
    // Indexed by slot ordinal: hands, then feet to head.
    private final NonNullList<ItemStack> equipment = NonNullList.withSize(6, ItemStack.EMPTY);
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = this.createNavigation(level);
        if (!level.isClientSide()) {
            this.registerGoals();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0D);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return this.navigation;
    }

    public LookControl getLookControl() {
        return this.lookControl;
    }

    // Full goal selection every other tick, as in the game.
    @Override
    protected final void serverAiStep() {
        this.jumping = false;
        if ((this.tickCount + this.getId()) % 2 != 0 && this.tickCount > 1) {
            this.targetSelector.tickRunningGoals(false);
            this.goalSelector.tickRunningGoals(false);
        } else {
            this.targetSelector.tick();
            this.goalSelector.tick();
        }
        // Ticks only navigation and look control, whereas Minecraft's Mob also ticks sensing, move
        // control and jump control here.
        this.navigation.tick();
        this.lookControl.tick();
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        this.setZza(speed);
    }

    public int getMaxHeadXRot() {
        return 40;
    }

    public LivingEntity getTarget() {
        return this.target;
    }

    public void setTarget(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        if (!NeoForge.EVENT_BUS.post(event).isCanceled()) {
            this.target = event.getNewAboutToBeSetTarget();
        }
    }

    /**
     * Only deals the ATTACK_DAMAGE value, with none of the knockback, weapon or enchantment
     * effects Minecraft adds.
     */
    public boolean doHurtTarget(Entity target) {
        return target.hurt(this.damageSources().mobAttack(this), (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        return this.isAlive() ? this.mobInteract(player, hand) : InteractionResult.PASS;
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // Nothing despawns here.
    public void setPersistenceRequired() {
    }

    public boolean removeWhenFarAway(double distanceSquared) {
        return true;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return this.equipment.get(slot.ordinal());
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.equipment.set(slot.ordinal(), stack);
    }

    @Override
    public Iterable<ItemStack> getArmorAndBodyArmorSlots() {
        return this.equipment.subList(2, 6);
    }

    @Override
    protected Entity placeIn(DimensionTransition transition) {
        Mob copy = (Mob) super.placeIn(transition);
        Collections.copy(copy.equipment, this.equipment);
        return copy;
    }
}
