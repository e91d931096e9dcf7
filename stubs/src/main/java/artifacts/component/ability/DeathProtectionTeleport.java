// Stand-in for Artifacts' DeathProtectionTeleport: the chorus totem that saves its wearer and moves it away.
package artifacts.component.ability;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import artifacts.equipment.EquipmentHelper;
import artifacts.registry.ModDataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record DeathProtectionTeleport(boolean consumedOnUse, int cooldown) implements ArtifactAbility {
    /** Held items first, then worn ones. */
    public static ItemStack findTotem(LivingEntity entity) {
        List<ItemStack> stacks = new ArrayList<>();
        for (InteractionHand hand : InteractionHand.values()) {
            stacks.add(entity.getItemInHand(hand));
        }
        stacks.addAll(EquipmentHelper.equipment(entity));
        for (ItemStack stack : stacks) {
            if (stack.has(ModDataComponents.DEATH_PROTECTION_TELEPORT)) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    // Where it lands is plain: a random spot up to 8 blocks away at the same height.
    public static void teleport(LivingEntity entity, ServerLevel level) {
        double x = entity.getX() + (entity.getRandom().nextDouble() - 0.5) * 16.0;
        double z = entity.getZ() + (entity.getRandom().nextDouble() - 0.5) * 16.0;
        entity.teleportTo(level, x, entity.getY(), z, Set.of(), entity.getYRot(), entity.getXRot());
    }
}
