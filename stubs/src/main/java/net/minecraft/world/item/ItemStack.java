// Stand-in for Minecraft's ItemStack: an item, a count and its components (the item's prototype plus a patch).
package net.minecraft.world.item;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentHolder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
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
    public static final ItemStack EMPTY = new ItemStack(null, 0, new PatchedDataComponentMap(DataComponentMap.EMPTY));

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buffer, stack) -> {
                buffer.writeVarInt(stack.getCount());
                if (!stack.isEmpty()) {
                    // The item goes out as its id text, where Minecraft writes the item's numeric
                    // registry id.
                    buffer.writeUtf(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                    DataComponentPatch.STREAM_CODEC.encode(buffer, stack.getComponentsPatch());
                }
            },
            buffer -> {
                int count = buffer.readVarInt();
                if (count <= 0) {
                    return EMPTY;
                }
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buffer.readUtf())), count);
                stack.components.applyPatch(DataComponentPatch.STREAM_CODEC.decode(buffer));
                return stack;
            });

    @Nullable
    private final Item item;
    private int count;
    private final PatchedDataComponentMap components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new PatchedDataComponentMap(item.asItem().components()));
    }

    private ItemStack(@Nullable Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void limitSize(int maxSize) {
        count = Math.min(count, maxSize);
    }

    public void grow(int increment) {
        count += increment;
    }

    public void shrink(int decrement) {
        count -= decrement;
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
        // On an empty stack this calls setCount on the shared EMPTY instance, whereas Minecraft
        // returns EMPTY without touching it.
        ItemStack copy = copy();
        copy.setCount(count);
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
        return stack.is(other.getItem()) && (stack.isEmpty() || Objects.equals(stack.components, other.components));
    }

    public static boolean matches(ItemStack stack, ItemStack other) {
        return stack.getCount() == other.getCount() && isSameItemSameComponents(stack, other);
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && getOrDefault(DataComponents.DAMAGE, 0) == 0;
    }

    @Override
    public DataComponentMap getComponents() {
        return isEmpty() ? DataComponentMap.EMPTY : components;
    }

    public DataComponentPatch getComponentsPatch() {
        return components.asPatch();
    }

    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        return this == EMPTY ? null : components.set(type, value);
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        return components.remove(type);
    }

    public boolean isDamageableItem() {
        // Minecraft also requires the UNBREAKABLE component to be absent; this stub ignores it, so
        // such stacks still take damage.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    // Breaks (shrinks by one) once the damage reaches the maximum; creative players take none.
    public void hurtAndBreak(int damage, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || entity.level().isClientSide()
                || entity instanceof Player player && player.getAbilities().instabuild) {
            return;
        }
        // Minecraft first lets enchantments such as Unbreaking reduce the damage, clamps the
        // stored value to the maximum and tells the entity of the break; none of this happens
        // here.
        int newDamage = getOrDefault(DataComponents.DAMAGE, 0) + damage;
        set(DataComponents.DAMAGE, newDamage);
        if (newDamage >= getOrDefault(DataComponents.MAX_DAMAGE, 0)) {
            shrink(1);
        }
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        return getItem().use(level, player, usedHand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity livingEntity) {
        return getItem().finishUsingItem(this, level, livingEntity);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public InteractionResult interactLivingEntity(Player player, LivingEntity entity, InteractionHand usedHand) {
        return getItem().interactLivingEntity(this, player, entity, usedHand);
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

    public Component getHoverName() {
        Component customName = get(DataComponents.CUSTOM_NAME);
        // Minecraft checks the ITEM_NAME component between the custom name and the item's own
        // name; this stub skips it.
        return customName != null ? customName : getItem().getName(this);
    }

    // Saved as {id, count, components}; components hold the patch values of plain shape (custom data,
    // numbers, names), others (records without a codec) are not saved.
    public Tag save(HolderLookup.Provider registries) {
        return save(registries, new CompoundTag());
    }

    public Tag save(HolderLookup.Provider registries, Tag outputTag) {
        CompoundTag tag = (CompoundTag) outputTag;
        // An empty stack is written here as air with count 0, whereas Minecraft refuses to save an
        // empty stack and throws.
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        CompoundTag patch = new CompoundTag();
        getComponentsPatch().map().forEach((type, value) -> {
            String key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString();
            switch (value.orElse(null)) {
                case CustomData data -> patch.put(key, data.copyTag());
                case Integer number -> patch.put(key, IntTag.valueOf(number));
                case Component text -> patch.put(key, StringTag.valueOf(text.getString()));
                case null, default -> {
                }
            }
        });
        tag.put("components", patch);
        return tag;
    }

    @SuppressWarnings("unchecked")
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        CompoundTag compound = (CompoundTag) tag;
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(compound.getString("id")));
        if (item == null || item == Items.AIR) {
            return Optional.empty();
        }
        // A missing count reads as 0 here, giving an empty stack, where Minecraft's codec defaults
        // it to 1.
        ItemStack stack = new ItemStack(item, compound.getInt("count"));
        CompoundTag patch = compound.getCompound("components");
        for (String name : patch.getAllKeys()) {
            stack.set((DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(name)), switch (patch.get(name)) {
                case CompoundTag data -> CustomData.of(data);
                case IntTag number -> number.getAsInt();
                case Tag text -> Component.literal(((StringTag) text).getAsString());
            });
        }
        return Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return parse(registries, tag).orElse(EMPTY);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
