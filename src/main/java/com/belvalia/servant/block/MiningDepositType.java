package com.belvalia.servant.block;

import java.util.Locale;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.SoundType;

/**
 * One mining deposit per ore. A charge yields one of the type's item; spending the last charge
 * starts the cooldown, after which the deposit refills.
 */
public enum MiningDepositType {
    COAL("coal", SoundType.DEEPSLATE, 16, 1200, () -> Items.COAL),
    COPPER("copper", SoundType.DEEPSLATE, 12, 1200, () -> Items.RAW_COPPER),
    IRON("iron", SoundType.DEEPSLATE, 10, 1800, () -> Items.RAW_IRON),
    GOLD("gold", SoundType.DEEPSLATE, 8, 2400, () -> Items.RAW_GOLD),
    REDSTONE("redstone", SoundType.DEEPSLATE, 12, 1800, () -> Items.REDSTONE),
    LAPIS("lapis", SoundType.DEEPSLATE, 10, 1800, () -> Items.LAPIS_LAZULI),
    DIAMOND("diamond", SoundType.DEEPSLATE, 4, 6000, () -> Items.DIAMOND),
    EMERALD("emerald", SoundType.DEEPSLATE, 4, 6000, () -> Items.EMERALD),
    QUARTZ("quartz", SoundType.NETHER_ORE, 12, 1800, () -> Items.QUARTZ),
    ANCIENT_DEBRIS("ancient_debris", SoundType.ANCIENT_DEBRIS, 2, 12000, () -> Items.ANCIENT_DEBRIS);

    private final String serializedName;
    private final SoundType soundType;
    private final int maxCharges;
    private final int cooldownTicks;
    // Looked up lazily, so loading this enum does not touch the item registry.
    private final Supplier<Item> yieldItem;

    MiningDepositType(String serializedName, SoundType soundType, int maxCharges, int cooldownTicks, Supplier<Item> yieldItem) {
        this.serializedName = serializedName;
        this.soundType = soundType;
        this.maxCharges = maxCharges;
        this.cooldownTicks = cooldownTicks;
        this.yieldItem = yieldItem;
    }

    public String serializedName() {
        return serializedName;
    }

    public SoundType soundType() {
        return soundType;
    }

    public int maxCharges() {
        return maxCharges;
    }

    public int cooldownTicks() {
        return cooldownTicks;
    }

    public Item yieldItem() {
        return yieldItem.get();
    }

    /**
     * Case-insensitive. Empty for null or unknown names, so callers choose their own fallback.
     */
    public static Optional<MiningDepositType> fromSerializedName(String value) {
        if (value == null) {
            return Optional.empty();
        }

        String normalized = value.toLowerCase(Locale.ROOT);
        for (MiningDepositType type : values()) {
            if (type.serializedName.equals(normalized)) {
                return Optional.of(type);
            }
        }
        return Optional.empty();
    }
}
