// Stand-in for Minecraft's MobCategory: the spawn categories of entity types.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    MISC
}
