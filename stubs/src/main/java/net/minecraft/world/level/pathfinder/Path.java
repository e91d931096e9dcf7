// Stand-in for Minecraft's Path: nodes and the next one's index.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target) {
        this.nodes = nodes;
        this.target = target;
    }

    public void advance() {
        this.nextNodeIndex++;
    }

    public boolean isDone() {
        return this.nextNodeIndex >= this.nodes.size();
    }

    public Vec3 getNextEntityPos(Entity entity) {
        Node node = this.nodes.get(this.nextNodeIndex);
        double offset = (int) (entity.getBbWidth() + 1.0F) * 0.5D;
        return new Vec3(node.x() + offset, node.y(), node.z() + offset);
    }

    public BlockPos getNextNodePos() {
        return this.nodes.get(this.nextNodeIndex).asBlockPos();
    }

    public boolean sameAs(Path other) {
        return other != null && other.nodes.equals(this.nodes);
    }

    public BlockPos getTarget() {
        return this.target;
    }
}
