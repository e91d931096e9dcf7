// Stand-in for Minecraft's AttributeMap: an entity's attribute instances, one per attribute of its supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        for (Holder<Attribute> attribute : supplier.attributes()) {
            this.attributes.put(attribute, supplier.createInstance(instance -> {
            }, attribute));
        }
    }

    @Nullable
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

    public ListTag save() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : this.attributes.values()) {
            list.add(instance.save());
        }
        return list;
    }

    public void load(ListTag list) {
        for (int index = 0; index < list.size(); index++) {
            CompoundTag tag = list.getCompound(index);
            AttributeInstance instance = this.attributes.get(BuiltInRegistries.ATTRIBUTE.getHolder(ResourceLocation.parse(tag.getString("id"))).orElseThrow());
            if (instance != null) {
                instance.load(tag);
            }
        }
    }
}
