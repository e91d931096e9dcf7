// Stand-in for Minecraft's EntityDataSerializer: a synced value kind.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    static <T> EntityDataSerializer<T> simple() {
        return new EntityDataSerializer<>() {
        };
    }
}
