// Stand-in for Relics' ExperienceAddEvent: a relic stack is about to gain experience.
package it.hurts.sskirillss.relics.api.events.leveling;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public class ExperienceAddEvent extends LivingEvent implements ICancellableEvent {
    private final ItemStack stack;
    private final int amount;

    public ExperienceAddEvent(LivingEntity entity, ItemStack stack, int amount) {
        super(entity);
        this.stack = stack;
        this.amount = amount;
    }

    public ItemStack getStack() {
        return stack;
    }

    public int getAmount() {
        return amount;
    }
}
