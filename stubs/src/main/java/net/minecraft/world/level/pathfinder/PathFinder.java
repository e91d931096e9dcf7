// Stand-in for Minecraft's PathFinder: no search; walks a straight line of block columns toward the target,
// letting the node evaluator classify each column (stepping up one block or dropping up to three).
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;

public class PathFinder {
    private static final int[] Y_OFFSETS = {0, 1, -1, -2, -3};

    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }

    @Nullable
    public Path findPath(PathNavigationRegion region, Mob mob, Set<BlockPos> targets, float maxRange, int accuracy, float searchDepthMultiplier) {
        this.nodeEvaluator.prepare(region, mob);
        BlockPos start = mob.blockPosition();
        BlockPos target = targets.iterator().next();
        List<Node> nodes = new ArrayList<>();
        Node current = new Node(start.getX(), start.getY(), start.getZ());
        nodes.add(current);
        int dx = target.getX() - start.getX();
        int dz = target.getZ() - start.getZ();
        int steps = Math.max(Math.abs(dx), Math.abs(dz));
        for (int step = 1; step <= Math.min(steps, this.maxVisitedNodes * searchDepthMultiplier); step++) {
            current = this.nextNode(current, start.getX() + Math.round((float) dx * step / steps), start.getZ() + Math.round((float) dz * step / steps));
            if (current == null || current.asBlockPos().distSqr(start) > maxRange * maxRange) {
                break;
            }
            nodes.add(current);
        }
        this.nodeEvaluator.done();
        return new Path(nodes, target);
    }

    // The first passable height in this column: same level, one up (with head room), or a drop of up to three.
    @Nullable
    private Node nextNode(Node current, int x, int z) {
        PathfindingContext context = this.nodeEvaluator.currentContext;
        boolean swims = this.nodeEvaluator.canFloat() || this.nodeEvaluator instanceof WalkNodeEvaluator walk && walk.isAmphibious();
        for (int offset : Y_OFFSETS) {
            int y = current.y + offset;
            PathType type = this.nodeEvaluator.getPathType(context, x, y, z);
            if (type != PathType.OPEN && type.getMalus() >= 0.0F && (type != PathType.WATER || swims)
                    && this.nodeEvaluator.getPathType(context, x, y + 1, z).getMalus() >= 0.0F
                    && (offset <= 0 || this.nodeEvaluator.getPathType(context, current.x, current.y + 2, current.z) != PathType.BLOCKED)
                    && this.floor(new BlockPos(x, y, z)) - this.floor(current.asBlockPos()) <= 1.125D) {
                return new Node(x, y, z);
            }
        }
        return null;
    }

    private double floor(BlockPos pos) {
        return this.nodeEvaluator instanceof WalkNodeEvaluator walk ? walk.getFloorLevel(pos) : pos.getY();
    }
}
