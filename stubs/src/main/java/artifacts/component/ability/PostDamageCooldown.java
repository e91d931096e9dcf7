// Stand-in for Artifacts' PostDamageCooldown: puts an artifact on cooldown when its wearer is hurt.
package artifacts.component.ability;

import java.util.Optional;

import artifacts.equipment.EquipmentHelper;
import artifacts.registry.ModDataComponents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public record PostDamageCooldown(int cooldown, Optional<TagKey<DamageType>> tag) implements ArtifactAbility {
    /** Player cooldowns live in the player's item cooldowns; other wearers have none. */
    public static void onLivingDamaged(LivingEntity entity, DamageSource source) {
        if (!(entity instanceof Player player)) {
            return;
        }
        for (ItemStack stack : EquipmentHelper.equipment(entity)) {
            PostDamageCooldown ability = stack.get(ModDataComponents.POST_DAMAGE_COOLDOWN);
            if (ability != null && ability.tag().map(source::is).orElse(true)
                    && !player.getCooldowns().isOnCooldown(stack.getItem())) {
                player.getCooldowns().addCooldown(stack.getItem(), ability.cooldown() * 20);
            }
        }
    }
}
