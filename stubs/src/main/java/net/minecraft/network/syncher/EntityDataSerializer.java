// Stand-in for Minecraft's EntityDataSerializer: the value kind of a synced entity field (values stay in memory).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    static <T> EntityDataSerializer<T> simple() {
        return new EntityDataSerializer<>() {
        };
    }
}
