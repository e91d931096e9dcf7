// Stand-in for Minecraft's Player: inventory, abilities, food, menus.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft, tick here touches only item entities, not experience orbs or arrows; damage
 * ignores the drowning, fall, fire and freeze game rules; death drops everything without first
 * destroying curse-of-vanishing items; and drop ignores includeThrowerName, setting no thrower and
 * giving no push in the look direction, so the item just appears at eye height minus 0.3.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    protected FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        this.inventoryMenu = new InventoryMenu(this.inventory, !level.isClientSide(), this);
        this.containerMenu = this.inventoryMenu;
        this.moveTo(pos.getX() + 0.5D, pos.getY() + 1, pos.getZ() + 0.5D, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.1F)
                .add(Attributes.ATTACK_SPEED);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.isAlive() && !this.isSpectator()) {
            for (ItemEntity item : this.level().getEntitiesOfClass(ItemEntity.class, this.getBoundingBox().inflate(1.0D, 0.5D, 1.0D), item -> true)) {
                item.playerTouch(this);
            }
        }
        if (this.containerMenu != this.inventoryMenu && !this.containerMenu.stillValid(this)) {
            this.closeContainer();
        }
        this.cooldowns.tick();
    }

    // Players are moved by their client.
    @Override
    public void travel(Vec3 input) {
    }

    public GameProfile getGameProfile() {
        return this.gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(this.gameProfile.getName());
    }

    public boolean isFakePlayer() {
        return false;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public Abilities getAbilities() {
        return this.abilities;
    }

    public FoodData getFoodData() {
        return this.foodData;
    }

    public ItemCooldowns getCooldowns() {
        return this.cooldowns;
    }

    public boolean canEat(boolean canAlwaysEat) {
        return this.abilities.invulnerable || canAlwaysEat || this.foodData.needsFood();
    }

    @Override
    public ItemStack eat(Level level, ItemStack food, FoodProperties foodProperties) {
        this.foodData.eat(foodProperties);
        return super.eat(level, food, foodProperties);
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source)
                || this.abilities.invulnerable && !source.is(DamageTypes.FELL_OUT_OF_WORLD) && !source.is(DamageTypes.GENERIC_KILL);
    }

    @Override
    protected void dropEquipment() {
        if (!this.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            this.inventory.dropAll();
        }
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = this.spawnAtLocation(stack);
        if (item != null) {
            item.setPos(this.getX(), this.getEyeY() - 0.3D, this.getZ());
            item.setPickUpDelay(40);
        }
        return item;
    }

    // The selected hotbar slot, armour from 36 (feet), the offhand at 40.
    private int inventorySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? this.inventory.selected : slot == EquipmentSlot.OFFHAND ? 40 : 34 + slot.ordinal();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return this.inventory.getItem(this.inventorySlot(slot));
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.inventory.setItem(this.inventorySlot(slot), stack);
    }

    @Override
    public Iterable<ItemStack> getArmorAndBodyArmorSlots() {
        return this.inventory.armor;
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        InteractionResult result = entity.interact(this, hand);
        ItemStack held = this.getItemInHand(hand);
        if (!result.consumesAction() && !held.isEmpty() && entity instanceof LivingEntity living) {
            result = held.interactLivingEntity(this, living, hand);
        }
        return result.consumesAction() ? result : InteractionResult.PASS;
    }

    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        if (this.containerMenu != this.inventoryMenu) {
            this.containerMenu.removed(this);
        }
        this.containerMenu = this.inventoryMenu;
    }
}
