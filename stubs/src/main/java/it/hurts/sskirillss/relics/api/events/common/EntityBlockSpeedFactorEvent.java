// Stand-in for Relics' EntityBlockSpeedFactorEvent: lets handlers change how the block underfoot slows an entity.
package it.hurts.sskirillss.relics.api.events.common;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public class EntityBlockSpeedFactorEvent extends EntityEvent {
    private float speedFactor;

    public EntityBlockSpeedFactorEvent(Entity entity, float speedFactor) {
        super(entity);
        this.speedFactor = speedFactor;
    }

    public float getSpeedFactor() {
        return speedFactor;
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }
}
