// Stand-in for Minecraft's TraceableEntity.
package net.minecraft.world.entity;

public interface TraceableEntity {
    Entity getOwner();
}
