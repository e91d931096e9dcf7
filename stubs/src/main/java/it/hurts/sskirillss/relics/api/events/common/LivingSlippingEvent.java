// Stand-in for Relics' LivingSlippingEvent: lets handlers change the friction under an entity.
package it.hurts.sskirillss.relics.api.events.common;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public class LivingSlippingEvent extends LivingEvent {
    private float friction;

    public LivingSlippingEvent(LivingEntity entity, float friction) {
        super(entity);
        this.friction = friction;
    }

    public float getFriction() {
        return friction;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }
}
