// Stand-in for Minecraft's StateDefinition: a block's properties and its interned states.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();

    private StateDefinition(final O owner, final List<Property<?>> properties, final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.properties = properties;
        this.factory = factory;
    }

    public S any() {
        final Map<Property<?>, Comparable<?>> values = new HashMap<>();
        for (final Property<?> property : this.properties) {
            values.put(property, property.getPossibleValues().getFirst());
        }
        return this.state(values);
    }

    // One state instance per set of values, so states compare by identity as in Minecraft.
    S state(final Map<Property<?>, Comparable<?>> values) {
        return this.states.computeIfAbsent(values, k -> this.factory.apply(this.owner, k));
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(final O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(final Property<?>... properties) {
            this.properties.addAll(List.of(properties));
            return this;
        }

        public StateDefinition<O, S> create(final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(this.owner, this.properties, factory);
        }
    }
}
