// Stand-in for Minecraft's Attribute.
package net.minecraft.world.entity.ai.attributes;

/**
 * Drops descriptionId in this stub, unlike Minecraft, which keeps it for getDescriptionId.
 */
public class Attribute {
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return this.defaultValue;
    }

    public boolean isClientSyncable() {
        return this.syncable;
    }

    public Attribute setSyncable(boolean syncable) {
        this.syncable = syncable;
        return this;
    }

    public double sanitizeValue(double value) {
        return value;
    }
}
