// Stand-in for Artifacts' ModDataComponents: the ability components, registered under artifacts:.
package artifacts.registry;

import java.util.List;
import java.util.function.Supplier;

import artifacts.component.ability.ArtifactAbility;
import artifacts.component.ability.DeathProtectionTeleport;
import artifacts.component.ability.PostDamageCooldown;
import artifacts.component.ability.ReplenishHungerOnGrass;
import artifacts.component.ability.mobeffect.AttackEffects;
import artifacts.component.ability.mobeffect.PostEatingEffects;
import artifacts.component.ability.mobeffect.RemoveMobEffect;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * This stub holds only the ability components listed below; the real Artifacts class registers
 * many more.
 */
public final class ModDataComponents {
    public static final DataComponentType<ReplenishHungerOnGrass> REPLENISH_HUNGER_ON_GRASS = register("replenish_hunger_on_grass");
    public static final DataComponentType<PostDamageCooldown> POST_DAMAGE_COOLDOWN = register("post_damage_cooldown");
    public static final DataComponentType<DeathProtectionTeleport> DEATH_PROTECTION_TELEPORT = register("death_protection_teleport");
    public static final DataComponentType<AttackEffects> ATTACK_EFFECTS = register("attack_effects");
    public static final DataComponentType<PostEatingEffects> POST_EATING_EFFECTS = register("post_eating_effects");
    public static final DataComponentType<RemoveMobEffect> REMOVE_MOB_EFFECT = register("remove_mob_effect");
    public static final DataComponentType<ArtifactAbility.Toggle> SPRINT_ON_WATER = register("sprint_on_water");
    public static final DataComponentType<ArtifactAbility.Factor> USE_DURATION_MULTIPLIER = register("use_duration_multiplier");
    public static final DataComponentType<Boolean> DISABLED_BY_TOGGLE = register("disabled_by_toggle");
    public static final List<Supplier<DataComponentType<?>>> TICKING_COMPONENTS = List.of(() -> REMOVE_MOB_EFFECT);

    private static <T> DataComponentType<T> register(String name) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.fromNamespaceAndPath("artifacts", name),
                DataComponentType.<T>builder().build());
    }
}
