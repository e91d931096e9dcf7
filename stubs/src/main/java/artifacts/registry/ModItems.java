// Stand-in for Artifacts' ModItems: a few artifacts, one for each ability the servant bridge uses.
package artifacts.registry;

import java.util.List;
import java.util.Optional;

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
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import top.theillusivec4.curios.common.CurioInventory;

/**
 * Each artifact here is a plain Item carrying one ability component; real Artifacts items are
 * artifact item classes that can carry several.
 */
public final class ModItems {
    public static final Item ROOTED_BOOTS = register("rooted_boots", "feet",
            ModDataComponents.REPLENISH_HUNGER_ON_GRASS, new ReplenishHungerOnGrass(true, 5));
    public static final Item AQUA_DASHERS = register("aqua_dashers", "feet", ModDataComponents.SPRINT_ON_WATER,
            new ArtifactAbility.Toggle(true));
    public static final Item CHORUS_TOTEM = register("chorus_totem", "charm",
            ModDataComponents.DEATH_PROTECTION_TELEPORT, new DeathProtectionTeleport(false, 60));
    public static final Item CROSS_NECKLACE = register("cross_necklace", "necklace",
            ModDataComponents.POST_DAMAGE_COOLDOWN, new PostDamageCooldown(5, Optional.empty()));
    public static final Item WITHERED_BRACELET = register("withered_bracelet", "hands", ModDataComponents.ATTACK_EFFECTS,
            new AttackEffects(List.of(new AttackEffects.Entry(new AttackEffects.EffectProvider(MobEffects.WITHER, 100), 1.0F, 2))));
    public static final Item ANTIDOTE_VESSEL = register("antidote_vessel", "belt",
            ModDataComponents.REMOVE_MOB_EFFECT, new RemoveMobEffect(MobEffects.POISON));
    public static final Item ONION_RING = register("onion_ring", "ring",
            ModDataComponents.POST_EATING_EFFECTS, new PostEatingEffects(MobEffects.DIG_SPEED, 40));
    public static final Item NOVELTY_DRINKING_HAT = register("novelty_drinking_hat", "head",
            ModDataComponents.USE_DURATION_MULTIPLIER, new ArtifactAbility.Factor(0.5F));

    private static <T> Item register(String name, String slot, DataComponentType<T> ability, T value) {
        Item item = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("artifacts", name),
                new Item(new Item.Properties().stacksTo(1).component(ability, value)));
        // This stub assigns the slot in code, whereas Curios decides which slots accept an item
        // from item tags such as curios:ring.
        CurioInventory.assign(item, slot);
        return item;
    }
}
