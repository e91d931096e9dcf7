// Stand-in for Minecraft's LookAtPlayerGoal: look at the nearest entity of a type for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    @Nullable
    protected Entity lookAt;
    protected final float lookDistance;
    protected final Class<? extends LivingEntity> lookAtType;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (this.mob.getRandom().nextFloat() >= 0.02F) {
            return false;
        }
        if (this.mob.getTarget() != null) {
            this.lookAt = this.mob.getTarget();
        } else {
            this.lookAt = this.mob.level().getEntitiesOfClass(this.lookAtType,
                            this.mob.getBoundingBox().inflate(this.lookDistance, 3.0D, this.lookDistance),
                            entity -> entity != this.mob && entity.isAlive())
                    .stream().min(Comparator.comparingDouble(this.mob::distanceToSqr)).orElse(null);
        }
        return this.lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return this.lookAt != null && this.lookAt.isAlive()
                && this.mob.distanceToSqr(this.lookAt) <= this.lookDistance * this.lookDistance && this.lookTime > 0;
    }

    @Override
    public void start() {
        // Halved, as the goal is ticked every other tick.
        this.lookTime = (41 + this.mob.getRandom().nextInt(40)) / 2;
    }

    @Override
    public void stop() {
        this.lookAt = null;
    }

    @Override
    public void tick() {
        if (this.lookAt != null && this.lookAt.isAlive()) {
            this.mob.getLookControl().setLookAt(this.lookAt.getX(), this.lookAt.getEyeY(), this.lookAt.getZ());
            this.lookTime--;
        }
    }
}
