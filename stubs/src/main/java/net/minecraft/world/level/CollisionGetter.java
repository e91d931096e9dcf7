// Stand-in for Minecraft's CollisionGetter: a block view that path finding and collisions read.
package net.minecraft.world.level;

public interface CollisionGetter extends BlockGetter {
}
