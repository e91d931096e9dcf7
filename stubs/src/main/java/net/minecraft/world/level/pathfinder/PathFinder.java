// Stand-in for Minecraft's PathFinder: no search, a straight line of columns.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;

public class PathFinder {
    private static final int[] Y_OFFSETS = {0, 1, -1, -2, -3};

    private final WalkNodeEvaluator nodeEvaluator;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        // maxVisitedNodes is ignored, and an evaluator that is not a WalkNodeEvaluator fails the
        // cast; Minecraft takes any evaluator and caps its search by that count.
        this.nodeEvaluator = (WalkNodeEvaluator) nodeEvaluator;
    }

    /**
     * Only the first target counts; accuracy and searchDepthMultiplier are ignored.
     */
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
        for (int step = 1; step <= steps; step++) {
            current = this.nextNode(current, start.getX() + Math.round((float) dx * step / steps), start.getZ() + Math.round((float) dz * step / steps));
            if (current == null || current.asBlockPos().distSqr(start) > maxRange * maxRange) {
                break;
            }
            nodes.add(current);
        }
        this.nodeEvaluator.done();
        return new Path(nodes, target);
    }

    // Same level, one up, or a drop of up to three.
    private Node nextNode(Node current, int x, int z) {
        WalkNodeEvaluator walk = this.nodeEvaluator;
        PathfindingContext context = walk.currentContext;
        for (int offset : Y_OFFSETS) {
            int y = current.y() + offset;
            PathType type = walk.getPathType(context, x, y, z);
            if (type != PathType.OPEN && type.getMalus() >= 0.0F && (type != PathType.WATER || walk.canFloat() || walk.isAmphibious())
                    && walk.getPathType(context, x, y + 1, z).getMalus() >= 0.0F
                    && (offset <= 0 || walk.getPathType(context, current.x(), current.y() + 2, current.z()) != PathType.BLOCKED)
                    && walk.getFloorLevel(new BlockPos(x, y, z)) - walk.getFloorLevel(current.asBlockPos()) <= 1.125D) {
                return new Node(x, y, z);
            }
        }
        return null;
    }
}
