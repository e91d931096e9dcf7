// Stand-in for Minecraft's AttributeMap.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/**
 * Creates every instance up front and drops change notices in this stub, unlike Minecraft, which
 * creates instances on first use and queues changed ones for syncing.
 */
public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        for (Holder<Attribute> attribute : supplier.attributes()) {
            AttributeInstance instance = new AttributeInstance(attribute, changed -> {
            });
            instance.setBaseValue(supplier.getBaseValue(attribute));
            this.attributes.put(attribute, instance);
        }
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return this.attributes.get(attribute);
    }

    public double getValue(Holder<Attribute> attribute) {
        return this.attributes.get(attribute).getValue();
    }

    public Collection<AttributeInstance> getSyncableAttributes() {
        return this.attributes.values().stream().filter(instance -> instance.getAttribute().value().isClientSyncable()).toList();
    }

    public void assignAllValues(AttributeMap other) {
        for (AttributeInstance source : other.attributes.values()) {
            AttributeInstance target = this.attributes.get(source.getAttribute());
            if (target != null) {
                target.replaceFrom(source);
            }
        }
    }
}
