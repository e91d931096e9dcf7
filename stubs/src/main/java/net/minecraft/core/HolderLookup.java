// Stand-in for Minecraft's HolderLookup: the registry handle for saving and loading.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
