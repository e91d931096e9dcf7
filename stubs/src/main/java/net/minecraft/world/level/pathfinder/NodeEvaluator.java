// Stand-in for Minecraft's NodeEvaluator.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;

public abstract class NodeEvaluator {
    protected PathfindingContext currentContext;
    protected boolean canFloat;

    public void prepare(PathNavigationRegion level, Mob mob) {
        this.currentContext = new PathfindingContext(level, mob);
    }

    public void done() {
        this.currentContext = null;
    }

    public abstract PathType getPathType(PathfindingContext context, int x, int y, int z);

    // The stand-in has no doors, so this changes nothing.
    public void setCanPassDoors(boolean canPassDoors) {
    }

    public void setCanFloat(boolean canFloat) {
        this.canFloat = canFloat;
    }

    public boolean canFloat() {
        return this.canFloat;
    }
}
