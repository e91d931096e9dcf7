// Stand-in for Minecraft's AttributeMap: an entity's attribute instances, created on first use from its supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    @Nullable
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        AttributeInstance instance = this.attributes.get(attribute);
        if (instance == null) {
            instance = this.supplier.createInstance(changed -> {
            }, attribute);
            if (instance != null) {
                this.attributes.put(attribute, instance);
            }
        }
        return instance;
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = this.attributes.get(attribute);
        return instance != null ? instance.getValue() : this.supplier.getValue(attribute);
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance instance = this.attributes.get(attribute);
        return instance != null ? instance.getBaseValue() : this.supplier.getBaseValue(attribute);
    }

    /** Every instance of the supplier, so copies see attributes that were never read yet. */
    private Collection<AttributeInstance> allInstances() {
        List<AttributeInstance> all = new ArrayList<>();
        for (Holder<Attribute> attribute : this.supplier.attributes()) {
            AttributeInstance instance = this.getInstance(attribute);
            if (instance != null) {
                all.add(instance);
            }
        }
        for (AttributeInstance instance : this.attributes.values()) {
            if (!all.contains(instance)) {
                all.add(instance);
            }
        }
        return all;
    }

    public Collection<AttributeInstance> getSyncableAttributes() {
        List<AttributeInstance> syncable = new ArrayList<>();
        for (AttributeInstance instance : this.allInstances()) {
            if (instance.getAttribute().value().isClientSyncable()) {
                syncable.add(instance);
            }
        }
        return syncable;
    }

    public void assignAllValues(AttributeMap other) {
        for (AttributeInstance source : other.allInstances()) {
            AttributeInstance target = this.getInstance(source.getAttribute());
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
            ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
            if (id == null) {
                continue;
            }
            BuiltInRegistries.ATTRIBUTE.getHolder(id).ifPresent(attribute -> {
                AttributeInstance instance = this.getInstance(attribute);
                if (instance != null) {
                    instance.load(tag);
                }
            });
        }
    }
}
