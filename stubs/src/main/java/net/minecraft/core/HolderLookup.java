// Stand-in for Minecraft's HolderLookup: the registry-access handle passed through save/load calls.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
