// Stand-in for Minecraft's DataComponents: the component types in use.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.Tool;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", DataComponentType.<CustomData>builder().networkSynchronized(CustomData.STREAM_CODEC));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", DataComponentType.<Integer>builder().networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", DataComponentType.<Integer>builder().networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DataComponentType<Integer> DAMAGE = register("damage", DataComponentType.<Integer>builder().networkSynchronized(ByteBufCodecs.VAR_INT));
    /**
     * Unsynchronised here, as are TOOL and FOOD, so patches drop them; the game syncs all three.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", DataComponentType.builder());
    public static final DataComponentType<Tool> TOOL = register("tool", DataComponentType.builder());
    public static final DataComponentType<FoodProperties> FOOD = register("food", DataComponentType.builder());
    /**
     * Holds only the stack size; the game's defaults also include rarity, lore and enchantments.
     */
    public static final DataComponentMap COMMON_ITEM_COMPONENTS = DataComponentMap.builder().set(MAX_STACK_SIZE, 64).build();

    private static <T> DataComponentType<T> register(String name, DataComponentType.Builder<T> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name), builder.build());
    }
}
