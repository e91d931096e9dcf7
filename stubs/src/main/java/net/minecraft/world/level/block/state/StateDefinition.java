// Stand-in for Minecraft's StateDefinition: a block's properties and its first state (Block interns the states).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final S any;

    private StateDefinition(S any) {
        this.any = any;
    }

    public S any() {
        return this.any;
    }

    public static class Builder<O, S> {
        public final List<Property<?>> properties = new ArrayList<>();

        public Builder<O, S> add(Property<?>... properties) {
            this.properties.addAll(List.of(properties));
            return this;
        }

        /**
         * Keeps the given state; Minecraft builds every combination of the added property values.
         */
        public StateDefinition<O, S> create(S any) {
            return new StateDefinition<>(any);
        }
    }
}
