// Stand-in for Minecraft's EntityDataSerializer: the value kind of a synced entity field (values stay in memory).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }

    static <T> EntityDataSerializer<T> simple() {
        return new EntityDataSerializer<>() {
        };
    }
}
