// Stand-in for Minecraft's LookAtPlayerGoal: turning the head is only drawn, so it never starts here.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
