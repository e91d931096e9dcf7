// Stand-in for Minecraft's LevelAccessor: a level as seen by block events.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
