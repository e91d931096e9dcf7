// Stand-in for Minecraft's PathfindingContext.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.CollisionGetter;

public class PathfindingContext {
    private final CollisionGetter level;

    public PathfindingContext(CollisionGetter level, Mob mob) {
        // The mob is ignored here; Minecraft keeps its block position.
        this.level = level;
    }

    public CollisionGetter level() {
        return this.level;
    }
}
