// Stand-in for Minecraft's WorldData: the world-wide settings a level reads.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;

public interface WorldData {
    Difficulty getDifficulty();
}
