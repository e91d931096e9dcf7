// Stand-in for Minecraft's ItemStack: an item, a count and its components (the item's prototype plus a patch).
package net.minecraft.world.item;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentHolder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.ItemCapability;

public final class ItemStack implements DataComponentHolder {
    public static final ItemStack EMPTY = new ItemStack();

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buffer) {
            int count = buffer.readVarInt();
            if (count <= 0) {
                return EMPTY;
            }
            ResourceLocation id = ResourceLocation.parse(buffer.readUtf());
            Item item = BuiltInRegistries.ITEM.getOptional(id)
                    .orElseThrow(() -> new IllegalArgumentException("Unknown item " + id));
            ItemStack stack = new ItemStack(item, count);
            stack.applyComponents(DataComponentPatch.STREAM_CODEC.decode(buffer));
            return stack;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, ItemStack stack) {
            if (stack.isEmpty()) {
                buffer.writeVarInt(0);
                return;
            }
            buffer.writeVarInt(stack.getCount());
            buffer.writeUtf(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            DataComponentPatch.STREAM_CODEC.encode(buffer, stack.getComponentsPatch());
        }
    };

    @Nullable
    private final Item item;
    private int count;
    private final PatchedDataComponentMap components;

    private ItemStack() {
        this.item = null;
        this.components = new PatchedDataComponentMap(DataComponentMap.EMPTY);
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new PatchedDataComponentMap(item.asItem().components()));
    }

    private ItemStack(Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void limitSize(int maxSize) {
        if (!isEmpty() && getCount() > maxSize) {
            setCount(maxSize);
        }
    }

    public void grow(int increment) {
        setCount(count + increment);
    }

    public void shrink(int decrement) {
        grow(-decrement);
    }

    // Shrinks unless the entity is a player in creative mode.
    public void consume(int amount, @Nullable LivingEntity entity) {
        if (!(entity instanceof Player player) || !player.getAbilities().instabuild) {
            shrink(amount);
        }
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        shrink(taken);
        return result;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public boolean is(Item item) {
        return getItem() == item;
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.isInTag(tag, getItem());
    }

    public static boolean isSameItem(ItemStack stack, ItemStack other) {
        return stack.is(other.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack stack, ItemStack other) {
        if (!stack.is(other.getItem())) {
            return false;
        }
        return stack.isEmpty() && other.isEmpty() || Objects.equals(stack.components, other.components);
    }

    public static boolean matches(ItemStack stack, ItemStack other) {
        return stack == other || stack.getCount() == other.getCount() && isSameItemSameComponents(stack, other);
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
    }

    // ---- components ----

    @Override
    public DataComponentMap getComponents() {
        return components;
    }

    public DataComponentPatch getComponentsPatch() {
        return components.asPatch();
    }

    public void applyComponents(DataComponentPatch patch) {
        if (this != EMPTY) {
            components.applyPatch(patch);
        }
    }

    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return this == EMPTY ? null : components.set(type, value);
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : components.remove(type);
    }

    public <T> T update(DataComponentType<T> type, T defaultValue, UnaryOperator<T> updater) {
        T value = updater.apply(getOrDefault(type, defaultValue));
        set(type, value);
        return value;
    }

    // ---- durability ----

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public void hurtAndBreak(int damage, ServerLevel level, @Nullable ServerPlayer player, Consumer<Item> onBreak) {
        if (!isDamageableItem() || damage <= 0 || player != null && player.getAbilities().instabuild) {
            return;
        }
        int newDamage = getDamageValue() + damage;
        setDamageValue(newDamage);
        if (newDamage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            onBreak.accept(broken);
        }
    }

    public void hurtAndBreak(int damage, LivingEntity entity, EquipmentSlot slot) {
        if (entity.level() instanceof ServerLevel serverLevel) {
            hurtAndBreak(damage, serverLevel, entity instanceof ServerPlayer player ? player : null, item -> {
            });
        }
    }

    // ---- behaviour delegated to the item ----

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        return getItem().use(level, player, usedHand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity livingEntity) {
        return getItem().finishUsingItem(this, level, livingEntity);
    }

    public void releaseUsing(Level level, LivingEntity livingEntity, int timeLeft) {
        getItem().releaseUsing(this, level, livingEntity, timeLeft);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public UseAnim getUseAnimation() {
        return getItem().getUseAnimation(this);
    }

    public InteractionResult interactLivingEntity(Player player, LivingEntity entity, InteractionHand usedHand) {
        return getItem().interactLivingEntity(this, player, entity, usedHand);
    }

    public void inventoryTick(Level level, Entity entity, int inventorySlot, boolean isCurrentItem) {
        getItem().inventoryTick(this, level, entity, inventorySlot, isCurrentItem);
    }

    public float getDestroySpeed(BlockState state) {
        return getItem().getDestroySpeed(this, state);
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return getItem().isCorrectToolForDrops(this, state);
    }

    @Nullable
    public EquipmentSlot getEquipmentSlot() {
        return getItem().getEquipmentSlot(this);
    }

    @Nullable
    public FoodProperties getFoodProperties(@Nullable LivingEntity entity) {
        return getItem().getFoodProperties(this, entity);
    }

    @Nullable
    public <T> T getCapability(ItemCapability<T, Void> capability) {
        return capability.getCapability(this, null);
    }

    @Nullable
    public <T, C> T getCapability(ItemCapability<T, C> capability, C context) {
        return capability.getCapability(this, context);
    }

    public Component getHoverName() {
        Component customName = get(DataComponents.CUSTOM_NAME);
        return customName != null ? customName : getItem().getName(this);
    }

    // ---- saving: {id, count, components}, components holding only what differs from the item ----

    public Tag save(HolderLookup.Provider registries) {
        return save(registries, new CompoundTag());
    }

    public Tag save(HolderLookup.Provider registries, Tag outputTag) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        CompoundTag tag = (CompoundTag) outputTag;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        CompoundTag patch = savePatch();
        if (!patch.isEmpty()) {
            tag.put("components", patch);
        }
        return tag;
    }

    public Tag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : save(registries);
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag compound) || !compound.contains("id")) {
            return Optional.empty();
        }
        ResourceLocation id = ResourceLocation.tryParse(compound.getString("id"));
        Optional<Item> item = id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
        if (item.isEmpty() || item.get() == Items.AIR) {
            return Optional.empty();
        }
        ItemStack stack = new ItemStack(item.get(), compound.contains("count") ? compound.getInt("count") : 1);
        stack.applyPatch(compound.getCompound("components"));
        return Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    private CompoundTag savePatch() {
        CompoundTag patch = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Optional<?>> entry : getComponentsPatch().entrySet()) {
            ResourceLocation key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey());
            Tag value = entry.getValue().map(ItemStack::encodeValue).orElse(null);
            if (key == null) {
                continue;
            }
            if (entry.getValue().isEmpty()) {
                patch.put("!" + key, new CompoundTag());
            } else if (value != null) {
                patch.put(key.toString(), value);
            }
        }
        return patch;
    }

    private void applyPatch(CompoundTag tag) {
        DataComponentPatch.Builder patch = DataComponentPatch.builder();
        for (String name : tag.getAllKeys()) {
            boolean removed = name.startsWith("!");
            ResourceLocation key = ResourceLocation.tryParse(removed ? name.substring(1) : name);
            DataComponentType<?> type = key == null ? null
                    : BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(key).orElse(null);
            Object value = type == null || removed ? null : decodeValue(type, tag.get(name));
            if (type != null && removed) {
                patch.remove(type);
            } else if (value != null) {
                setUnchecked(patch, type, value);
            }
        }
        applyComponents(patch.build());
    }

    @SuppressWarnings("unchecked")
    private static <T> void setUnchecked(DataComponentPatch.Builder patch, DataComponentType<T> type, Object value) {
        patch.set(type, (T) value);
    }

    // Component values are stored by their plain shape; others (records without a codec) are not saved.
    @Nullable
    private static Tag encodeValue(Object value) {
        if (value instanceof CustomData data) {
            return data.copyTag();
        } else if (value instanceof Integer number) {
            return IntTag.valueOf(number);
        } else if (value instanceof Float number) {
            return FloatTag.valueOf(number);
        } else if (value instanceof Boolean flag) {
            return ByteTag.valueOf((byte) (flag ? 1 : 0));
        } else if (value instanceof Component text) {
            return StringTag.valueOf(text.getString());
        } else if (value instanceof String text) {
            return StringTag.valueOf(text);
        }
        return null;
    }

    @Nullable
    private static Object decodeValue(DataComponentType<?> type, Tag tag) {
        if (tag instanceof CompoundTag compound) {
            return CustomData.of(compound);
        } else if (tag instanceof IntTag number) {
            return number.getAsInt();
        } else if (tag instanceof FloatTag number) {
            return number.getAsFloat();
        } else if (tag instanceof ByteTag flag) {
            return flag.getAsByte() != 0;
        } else if (tag instanceof StringTag text) {
            return type == DataComponents.CUSTOM_NAME ? Component.literal(text.getAsString()) : text.getAsString();
        }
        return null;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
