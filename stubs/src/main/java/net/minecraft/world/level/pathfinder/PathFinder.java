// Stand-in for Minecraft's PathFinder: no search; walks a straight line of block columns toward the target,
// letting the node evaluator classify each column (stepping up one block or dropping up to three).
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.Comparator;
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
        if (targets.isEmpty()) {
            return null;
        }
        this.nodeEvaluator.prepare(region, mob);
        try {
            BlockPos start = mob.blockPosition();
            BlockPos target = targets.stream().min(Comparator.comparingDouble(pos -> pos.distSqr(start))).orElseThrow();
            PathfindingContext context = this.nodeEvaluator.currentContext;
            List<Node> nodes = new ArrayList<>();
            Node current = this.node(context, start.getX(), start.getY(), start.getZ());
            nodes.add(current);
            int dx = target.getX() - start.getX();
            int dz = target.getZ() - start.getZ();
            int steps = Math.max(Math.abs(dx), Math.abs(dz));
            int limit = Math.min(steps, (int) (this.maxVisitedNodes * searchDepthMultiplier));
            for (int step = 1; step <= limit; step++) {
                int x = start.getX() + Math.round((float) dx * step / steps);
                int z = start.getZ() + Math.round((float) dz * step / steps);
                Node next = this.nextNode(context, mob, current, x, z);
                if (next == null || next.asBlockPos().distSqr(start) > maxRange * maxRange) {
                    break;
                }
                nodes.add(next);
                current = next;
            }
            return new Path(nodes, target);
        } finally {
            this.nodeEvaluator.done();
        }
    }

    // The first acceptable height in this column: same level, one up, or a drop of up to three.
    @Nullable
    private Node nextNode(PathfindingContext context, Mob mob, Node current, int x, int z) {
        double currentFloor = this.floor(new BlockPos(current.x, current.y, current.z));
        for (int offset : Y_OFFSETS) {
            int y = current.y + offset;
            PathType type = this.nodeEvaluator.getPathType(context, x, y, z);
            float malus = mob.getPathfindingMalus(type);
            if (type == PathType.OPEN || type == PathType.BLOCKED || malus < 0.0F || type == PathType.WATER && !this.acceptsWater()) {
                continue;
            }
            PathType head = this.nodeEvaluator.getPathType(context, x, y + 1, z);
            if (head == PathType.BLOCKED || mob.getPathfindingMalus(head) < 0.0F && head != PathType.OPEN) {
                continue;
            }
            if (offset > 0 && this.nodeEvaluator.getPathType(context, current.x, current.y + 2, current.z) == PathType.BLOCKED) {
                continue;
            }
            if (this.floor(new BlockPos(x, y, z)) - currentFloor > 1.125D) {
                continue;
            }
            Node node = new Node(x, y, z);
            node.type = type;
            node.costMalus = malus;
            return node;
        }
        return null;
    }

    private boolean acceptsWater() {
        return this.nodeEvaluator.canFloat() || this.nodeEvaluator instanceof WalkNodeEvaluator walk && walk.isAmphibious();
    }

    private Node node(PathfindingContext context, int x, int y, int z) {
        Node node = new Node(x, y, z);
        node.type = this.nodeEvaluator.getPathType(context, x, y, z);
        return node;
    }

    private double floor(BlockPos pos) {
        return this.nodeEvaluator instanceof WalkNodeEvaluator walk ? walk.getFloorLevel(pos) : pos.getY();
    }
}
