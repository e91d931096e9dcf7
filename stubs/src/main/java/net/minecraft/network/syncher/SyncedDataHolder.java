// Stand-in for Minecraft's SyncedDataHolder: what owns synced data.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
}
