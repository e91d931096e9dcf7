// Stand-in for Minecraft's AttributeSupplier: attribute base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

/**
 * Asking for an attribute it lacks throws NullPointerException in this stub, unlike Minecraft,
 * which throws IllegalArgumentException.
 */
public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> baseValues;

    AttributeSupplier(Map<Holder<Attribute>, Double> baseValues) {
        this.baseValues = Map.copyOf(baseValues);
    }

    public static Builder builder() {
        return new Builder();
    }

    Set<Holder<Attribute>> attributes() {
        return this.baseValues.keySet();
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        return this.baseValues.get(attribute);
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> builder = new HashMap<>();

        public Builder add(Holder<Attribute> attribute) {
            return this.add(attribute, attribute.value().getDefaultValue());
        }

        public Builder add(Holder<Attribute> attribute, double value) {
            this.builder.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(this.builder);
        }
    }
}
