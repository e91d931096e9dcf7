// Stand-in for Minecraft's LookAtPlayerGoal.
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
        this.lookAt = this.mob.getRandom().nextFloat() >= 0.02F ? null : this.mob.level().getEntitiesOfClass(this.lookAtType,
                        this.mob.getBoundingBox().inflate(this.lookDistance, 3.0D, this.lookDistance), entity -> entity != this.mob)
                .stream().min(Comparator.comparingDouble(this.mob::distanceToSqr)).orElse(null);
        return this.lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return this.lookAt.isAlive() && this.mob.distanceToSqr(this.lookAt) <= this.lookDistance * this.lookDistance && this.lookTime > 0;
    }

    @Override
    public void start() {
        // Halved, as the goal is ticked every other tick.
        this.lookTime = (41 + this.mob.getRandom().nextInt(40)) / 2;
    }

    @Override
    public void tick() {
        this.mob.getLookControl().setLookAt(this.lookAt, 10.0F, this.mob.getMaxHeadXRot());
        this.lookTime--;
    }
}
