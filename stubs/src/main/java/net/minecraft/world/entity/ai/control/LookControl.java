// Stand-in for Minecraft's LookControl: turning the head is only drawn, so nothing turns here.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    public LookControl(Mob mob) {
    }

    public void setLookAt(Entity entity, float deltaYaw, float deltaPitch) {
    }

    public void setLookAt(double x, double y, double z) {
    }

    public void tick() {
    }
}
