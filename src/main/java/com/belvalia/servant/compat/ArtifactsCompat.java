/*
 * Bridges the Artifacts mod's passive item abilities onto ServantEntity mobs through reflection
 * and registry lookups, so no class from that mod is referenced at compile time. register()
 * resolves the hook methods and subscribes a tick listener. The public methods then take a servant
 * and fall back to a neutral result when a hook is absent or throws: the original duration, false,
 * or ItemStack.EMPTY. Abilities are read as data components on the armor, body armor and curio
 * stacks gathered by allEquipment. Cooldowns live in one static map keyed by servant UUID and
 * item, holding expiry game times; isOnCooldown trims it lazily, and it is cleared when a dead
 * servant ticks.
 */
package com.belvalia.servant.compat;

import com.belvalia.servant.Servant;
import com.belvalia.servant.entity.ServantEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.apache.commons.lang3.function.TriFunction;

public final class ArtifactsCompat {
    /**
     * All ids are in the artifacts namespace. ROOTED_BOOTS is an item id and ROOTED_BOOTS_GRASS a
     * block tag id; the other single ids are data component ids, looked up in the registry on
     * every use.
     */
    private static final ResourceLocation ROOTED_BOOTS = artifact("rooted_boots");
    private static final ResourceLocation ROOTED_BOOTS_GRASS = artifact("rooted_boots_grass");
    private static final ResourceLocation REPLENISH_HUNGER = artifact("replenish_hunger_on_grass");
    private static final ResourceLocation POST_DAMAGE_COOLDOWN = artifact("post_damage_cooldown");
    private static final ResourceLocation DEATH_PROTECTION = artifact("death_protection_teleport");
    private static final ResourceLocation ATTACK_EFFECTS = artifact("attack_effects");
    private static final ResourceLocation DISABLED_BY_TOGGLE = artifact("disabled_by_toggle");
    /**
     * Attribute ids that addPlayerAttributes adds to the servant's attribute builder, each only if
     * the registry holds it.
     */
    private static final List<ResourceLocation> PLAYER_ATTRIBUTES = List.of(
        artifact("player.entity_experience"),
        artifact("player.villager_reputation")
    );
    // Per-servant item cooldowns, stored as the game time at which each cooldown expires.
    private static final Map<UUID, Map<Item, Long>> SERVANT_COOLDOWNS = new HashMap<>();

    /**
     * Reflective handles filled in by register(). Each stays null when its lookup fails or never
     * runs, and every caller checks for null before invoking, so a missing hook turns that one
     * feature off.
     */
    private static Method postEatingPoints;
    private static Method postEatingProperties;
    private static Method boneMealAfterEating;
    private static Method modifyUseDuration;
    private static Method fluidCollision;
    private static Method tickingAbilityWornTick;
    /**
     * Suppliers read from the mod's ticking component list; they stay unresolved until
     * resolveTickingComponents turns them into component types.
     */
    private static List<Supplier<?>> tickingComponentSuppliers = List.of();
    private static List<DataComponentType<?>> tickingComponents = List.of();
    /**
     * tickingComponentsResolved is set only after a successful resolution, so the suppliers are
     * queried once. runtimeFailureLogged caps warnings at the first runtime failure from any
     * bridge call.
     */
    private static boolean tickingComponentsResolved;
    private static boolean runtimeFailureLogged;

    private ArtifactsCompat() {
    }

    /**
     * One failed class or method lookup skips every later step, so the tick listener is registered
     * only when every required lookup succeeds. Fields assigned before the failure keep their
     * values.
     */
    public static void register() {
        try {
            Class<?> postEatingEffects = Class.forName("artifacts.component.ability.mobeffect.PostEatingEffects");
            Class<?> artifactHooks = Class.forName("artifacts.event.ArtifactHooks");

            postEatingPoints = postEatingEffects.getMethod("applyEffects", LivingEntity.class, int.class);
            postEatingProperties = postEatingEffects.getMethod("applyEffects", LivingEntity.class, FoodProperties.class);
            boneMealAfterEating = artifactHooks.getMethod("applyBoneMealAfterEating", LivingEntity.class, FoodProperties.class);
            modifyUseDuration = artifactHooks.getMethod("modifyUseDuration", int.class, ItemStack.class, LivingEntity.class);
            // The fluid lookup catches its own NoSuchMethodException, so a missing fluid API does
            // not disable the rest of the bridge.
            loadFluidCollisionHook(artifactHooks);
            loadTickingAbilities();
            NeoForge.EVENT_BUS.addListener(ArtifactsCompat::onEntityTick);
            Servant.LOGGER.info("Artifacts passive servant bridge enabled");
        } catch (ReflectiveOperationException | LinkageError exception) {
            Servant.LOGGER.warn("Artifacts passive API is unavailable", exception);
        }
    }

    private static void loadFluidCollisionHook(Class<?> artifactHooks) {
        try {
            fluidCollision = artifactHooks.getMethod("onFluidCollision", LivingEntity.class, FluidState.class);
        } catch (NoSuchMethodException exception) {
            Servant.LOGGER.warn("Artifacts fluid collision API is unavailable", exception);
        }
    }

    /**
     * When the mod is not loaded, no registry lookup happens and the builder is returned
     * unchanged.
     */
    public static AttributeSupplier.Builder addPlayerAttributes(AttributeSupplier.Builder builder) {
        if (!ModList.get().isLoaded("artifacts")) return builder;
        for (ResourceLocation attributeId : PLAYER_ATTRIBUTES) {
            BuiltInRegistries.ATTRIBUTE.getHolder(attributeId).ifPresent(builder::add);
        }
        return builder;
    }

    /**
     * The servant is passed where the hook expects a LivingEntity. A null or non-numeric return
     * throws a RuntimeException, which is caught, so the caller gets the original duration back.
     */
    public static int modifyUseDuration(ServantEntity servant, ItemStack stack, int originalDuration) {
        if (modifyUseDuration == null || servant == null || stack == null) return originalDuration;
        try {
            return ((Number) modifyUseDuration.invoke(null, originalDuration, stack, servant)).intValue();
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logRuntimeFailure(exception);
            return originalDuration;
        }
    }

    /**
     * An empty fluid state short-circuits to false. Only a Boolean TRUE result allows walking;
     * null or any other value counts as no.
     */
    public static boolean canWalkOnFluid(ServantEntity servant, FluidState fluidState) {
        if (fluidCollision == null || servant == null || fluidState == null || fluidState.isEmpty()) return false;
        try {
            return Boolean.TRUE.equals(fluidCollision.invoke(null, servant, fluidState));
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logRuntimeFailure(exception);
            return false;
        }
    }

    /**
     * The int overload runs when food points were restored. With zero or fewer points, for example
     * a restoredFoodPoints of 0, the FoodProperties overload runs instead. The bone meal hook runs
     * independently afterwards.
     */
    public static void onServantEat(ServantEntity servant, FoodProperties properties, int restoredFoodPoints) {
        if (servant == null || properties == null) return;
        try {
            if (postEatingPoints != null && restoredFoodPoints > 0) {
                postEatingPoints.invoke(null, servant, restoredFoodPoints);
            } else if (postEatingProperties != null) {
                postEatingProperties.invoke(null, servant, properties);
            }

            if (boneMealAfterEating != null) {
                boneMealAfterEating.invoke(null, servant, properties);
            }
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logRuntimeFailure(exception);
        }
    }

    /**
     * Folds over each distinct equipped stack that has the component, armor first and then curios.
     * skipDisabledItems also drops abilities that report themselves cosmetic. For example, with
     * initial 0 and a summing reducer, stacks worth 2 and 3 give 5, or 3 if the first stack is on
     * cooldown.
     */
    public static <ABILITY, ACC> ACC reduceAbilities(DataComponentType<ABILITY> type, ServantEntity servant, boolean skipItemsOnCooldown, boolean skipDisabledItems, ACC initial, TriFunction<ABILITY, ItemStack, ACC, ACC> reducer) {
        ACC result = initial;
        for (ItemStack stack : allEquipment(servant)) {
            ABILITY ability = stack.get(type);
            if (ability == null) continue;
            if (skipItemsOnCooldown && isOnCooldown(servant, stack)) continue;
            if (skipDisabledItems && isDisabled(stack)) continue;
            if (skipDisabledItems && !isNonCosmetic(ability)) continue;
            result = reducer.apply(ability, stack, result);
        }
        return result;
    }

    /**
     * Returns false when the hook is missing or resolution failed, so the caller knows nothing
     * ticked. Each stack holding a ticking component gets wornTick with its cooldown and disabled
     * flags, and the ability decides what those flags mean. An exception partway through stops the
     * remaining ticks, but earlier ticks have already run.
     */
    public static boolean tickAbilities(ServantEntity servant) {
        if (tickingAbilityWornTick == null || !resolveTickingComponents() || tickingComponents.isEmpty()) return false;
        try {
            List<ItemStack> equipment = allEquipment(servant);
            for (DataComponentType<?> type : tickingComponents) {
                for (ItemStack stack : equipment) {
                    Object ability = getComponent(stack, type);
                    if (ability == null) continue;
                    tickingAbilityWornTick.invoke(ability, servant, isOnCooldown(servant, stack), isDisabled(stack));
                }
            }
            return true;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logRuntimeFailure(exception);
            return false;
        }
    }

    /**
     * Held items are checked before armor and curios, so a held protector wins. The first usable
     * stack is returned.
     */
    public static ItemStack findDeathProtectionItem(ServantEntity servant) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = servant.getItemInHand(hand);
            if (isUsableDeathProtection(servant, stack)) return stack;
        }

        for (ItemStack stack : allEquipment(servant)) {
            if (isUsableDeathProtection(servant, stack)) return stack;
        }
        return ItemStack.EMPTY;
    }

    /**
     * Each qualifying stack starts its own cooldown. The cooldown map is keyed by item, so stacks
     * of the same item share one expiry, and the later expiry wins.
     */
    public static void applyPostDamageCooldown(LivingEntity entity, DamageSource source) {
        if (!(entity instanceof ServantEntity servant)) return;
        for (ItemStack stack : allEquipment(servant)) {
            Object ability = componentValue(stack, POST_DAMAGE_COOLDOWN);
            if (ability == null || isDisabled(stack) || isOnCooldown(servant, stack)) continue;

            // An optional damage type tag restricts which damage triggers the cooldown
            Optional<?> tag = optionalValue(ability, "tag");
            // When there is no tag, or the value is not a TagKey, any damage source starts the
            // cooldown.
            if (tag.isPresent() && tag.get() instanceof TagKey<?> rawTag) {
                @SuppressWarnings("unchecked")
                TagKey<DamageType> damageTag = (TagKey<DamageType>) rawTag;
                if (!source.is(damageTag)) continue;
            }
            // A cooldown of zero, a negative cooldown or an unreadable one starts nothing, because
            // startCooldown ignores non-positive seconds.
            startCooldown(servant, stack, secondsFromAbility(ability, "cooldown"));
        }
    }

    /**
     * Reads seconds from the effect's cooldown method. Entities that are not servants are ignored.
     */
    public static void startRetaliationCooldown(LivingEntity entity, ItemStack stack, Object retaliationEffect) {
        if (entity instanceof ServantEntity servant) {
            startCooldown(servant, stack, secondsFromAbility(retaliationEffect, "cooldown"));
        }
    }

    /**
     * False means this was not a servant's direct melee hit on the server. True means the bridge
     * handled the hit, even when the attack effects component is not registered and nothing was
     * applied.
     */
    public static boolean applyAttackEffects(LivingEntity target, DamageSource source) {
        if (!(source.getEntity() instanceof ServantEntity servant) || target.level().isClientSide()) return false;
        // Because && binds tighter than ||, this rejects sources that are indirect or match
        // neither mob attack type.
        if (!source.isDirect() || !source.is(DamageTypes.MOB_ATTACK) && !source.is(DamageTypes.MOB_ATTACK_NO_AGGRO)) return false;

        DataComponentType<?> component = componentType(ATTACK_EFFECTS);
        if (component == null) return true;
        for (ItemStack stack : allEquipment(servant)) {
            Object ability = getComponent(stack, component);
            if (ability == null || isDisabled(stack) || isOnCooldown(servant, stack) || !isNonCosmetic(ability)) continue;

            if (!(invokeNoArgs(ability, "entries") instanceof Iterable<?> iterable)) continue;
            for (Object entry : iterable) {
                if (!booleanFromMethod(entry, "shouldApply", target)) continue;
                Object provider = invokeNoArgs(entry, "provider");
                if (invokeNoArgs(provider, "createEffect") instanceof MobEffectInstance mobEffect) {
                    target.addEffect(mobEffect, servant);
                    // An unreadable cooldown falls back to 0, which starts nothing. The cooldown
                    // is checked once per stack before its entries loop, so later entries of the
                    // same stack still apply in this call.
                    startCooldown(servant, stack, intFromAbility(entry, "cooldown", 0));
                }
            }
        }
        return true;
    }

    /**
     * Hands are searched before equipment. Only the first stack that passes the checks is handled,
     * and the method then returns. Items consumed on use, and items whose flag cannot be read, get
     * no cooldown.
     */
    public static void onDeathProtectionTriggered(LivingEntity entity) {
        if (!(entity instanceof ServantEntity servant)) return;
        for (ItemStack stack : deathProtectionEquipment(servant)) {
            Object ability = componentValue(stack, DEATH_PROTECTION);
            if (ability == null || isDisabled(stack) || isOnCooldown(servant, stack)) continue;
            if (!booleanFromAbility(ability, "consumedOnUse", true)) {
                startCooldown(servant, stack, secondsFromAbility(ability, "cooldown"));
            }
            return;
        }
    }

    /**
     * Expired entries are removed as a side effect, and a servant whose map becomes empty is
     * dropped from the outer map. An expiry equal to now counts as expired: five seconds started
     * at tick 100 expire at 200, so at tick 200 this returns false.
     */
    public static boolean isOnCooldown(ServantEntity servant, ItemStack stack) {
        if (servant == null || stack == null || stack.isEmpty()) return false;
        Map<Item, Long> cooldowns = SERVANT_COOLDOWNS.get(servant.getUUID());
        if (cooldowns == null) return false;
        long now = servant.level().getGameTime();
        Long expiresAt = cooldowns.get(stack.getItem());
        if (expiresAt == null) return false;
        if (expiresAt <= now) {
            cooldowns.remove(stack.getItem());
            if (cooldowns.isEmpty()) SERVANT_COOLDOWNS.remove(servant.getUUID());
            return false;
        }
        return true;
    }

    /**
     * Runs after each entity tick, on the server only. A dead servant's cooldowns are cleared
     * instead of ticking its boots.
     */
    private static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServantEntity servant) || servant.level().isClientSide()) return;
        if (!servant.isAlive()) {
            SERVANT_COOLDOWNS.remove(servant.getUUID());
            return;
        }
        tickRootedBoots(servant);
    }

    // Rooted boots restore hunger periodically while the servant stands on grass.
    private static void tickRootedBoots(ServantEntity servant) {
        // Restoring hunger requires an active food system, a servant that needs food, and ground
        // contact.
        if (!servant.hasActiveFoodSystem() || !servant.needsFood() || !servant.onGround()) return;
        // Only curio stacks are scanned. The first non-disabled pair of rooted boots decides the
        // outcome, and the method returns after that stack whether or not hunger was restored.
        for (ItemStack stack : CuriosCompat.equippedStacks(servant)) {
            if (!ROOTED_BOOTS.equals(BuiltInRegistries.ITEM.getKey(stack.getItem())) || isDisabled(stack)) continue;
            Object ability = componentValue(stack, REPLENISH_HUNGER);
            if (ability == null || !booleanFromAbility(ability, "enabled", false)) return;
            // The duration is treated as seconds and clamped to at least 1. For example, 3 gives a
            // 60-tick period, so hunger is restored on ticks where tickCount is a multiple of 60.
            int duration = Math.max(1, intFromAbility(ability, "replenishingDuration", 1));
            if (servant.tickCount % (duration * 20) == 0
                && servant.getBlockStateOn().is(TagKey.create(Registries.BLOCK, ROOTED_BOOTS_GRASS))) {
                // Adds one food point and one saturation point, passes the values to setFoodState
                // as computed, and keeps exhaustion unchanged.
                servant.setFoodState(servant.getFoodLevel() + 1, servant.getSaturationLevel() + 1.0F, servant.getExhaustionLevel());
                try {
                    // Lets post-eating effects fire as if one food point had been eaten.
                    if (postEatingPoints != null) postEatingPoints.invoke(null, servant, 1);
                } catch (ReflectiveOperationException | RuntimeException exception) {
                    logRuntimeFailure(exception);
                }
                servant.playSound(SoundEvents.GENERIC_EAT, 0.5F, 0.8F + servant.getRandom().nextFloat() * 0.4F);
            }
            return;
        }
    }

    /**
     * Seconds are converted to ticks with long arithmetic, and merge keeps the later expiry. For
     * example, at game time 1000 a 3-second cooldown gives 1060, but an existing entry of 1100
     * stays.
     */
    private static void startCooldown(ServantEntity servant, ItemStack stack, int seconds) {
        if (seconds <= 0 || stack.isEmpty()) return;
        long expiresAt = servant.level().getGameTime() + seconds * 20L;
        SERVANT_COOLDOWNS.computeIfAbsent(servant.getUUID(), ignored -> new HashMap<>())
            .merge(stack.getItem(), expiresAt, Math::max);
    }

    // Armor and curio stacks, each distinct stack instance included once.
    private static List<ItemStack> allEquipment(ServantEntity servant) {
        List<ItemStack> result = new ArrayList<>();
        // An identity set is used, so the same stack object is listed once, while equal but
        // separate stacks are both kept. Armor comes first, which matters to callers that stop at
        // the first match.
        Set<ItemStack> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ItemStack stack : servant.getArmorAndBodyArmorSlots()) {
            if (!stack.isEmpty() && seen.add(stack)) result.add(stack);
        }
        for (ItemStack stack : CuriosCompat.equippedStacks(servant)) {
            if (!stack.isEmpty() && seen.add(stack)) result.add(stack);
        }
        return result;
    }

    /**
     * Non-empty held stacks come before all equipment, matching the search order of
     * findDeathProtectionItem.
     */
    private static List<ItemStack> deathProtectionEquipment(ServantEntity servant) {
        List<ItemStack> result = new ArrayList<>();
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = servant.getItemInHand(hand);
            if (!stack.isEmpty()) result.add(stack);
        }
        result.addAll(allEquipment(servant));
        return result;
    }

    private static boolean isUsableDeathProtection(ServantEntity servant, ItemStack stack) {
        Object ability = componentValue(stack, DEATH_PROTECTION);
        return ability != null && !isDisabled(stack) && isNonCosmetic(ability) && !isOnCooldown(servant, stack);
    }

    /**
     * Throws if the classes, the method or the field are missing, which aborts register. A field
     * that is not Iterable leaves the supplier list empty, and entries that are not Suppliers are
     * skipped.
     */
    private static void loadTickingAbilities() throws ReflectiveOperationException {
        Class<?> dataComponents = Class.forName("artifacts.registry.ModDataComponents");
        Class<?> tickingAbility = Class.forName("artifacts.component.ability.TickingAbility");
        tickingAbilityWornTick = tickingAbility.getMethod("wornTick", LivingEntity.class, boolean.class, boolean.class);
        Object registeredComponents = dataComponents.getField("TICKING_COMPONENTS").get(null);
        if (!(registeredComponents instanceof Iterable<?> iterable)) return;

        List<Supplier<?>> loaded = new ArrayList<>();
        for (Object entry : iterable) {
            if (entry instanceof Supplier<?> supplier) loaded.add(supplier);
        }
        tickingComponentSuppliers = List.copyOf(loaded);
    }

    // The component suppliers are resolved lazily, once the registries are populated.
    private static boolean resolveTickingComponents() {
        // After a failure the flag stays false, so a later call retries the suppliers.
        if (tickingComponentsResolved) return true;
        try {
            List<DataComponentType<?>> loaded = new ArrayList<>();
            for (Supplier<?> supplier : tickingComponentSuppliers) {
                if (supplier.get() instanceof DataComponentType<?> type) loaded.add(type);
            }
            tickingComponents = List.copyOf(loaded);
            tickingComponentsResolved = true;
            return true;
        } catch (RuntimeException exception) {
            logRuntimeFailure(exception);
            return false;
        }
    }

    /**
     * The presence of the toggle component alone marks a stack disabled, whatever its value. When
     * the component is not registered, no stack is disabled.
     */
    private static boolean isDisabled(ItemStack stack) {
        DataComponentType<?> component = componentType(DISABLED_BY_TOGGLE);
        return component != null && stack.has(component);
    }

    /**
     * Anything other than Boolean false, including null from a missing method, counts as
     * non-cosmetic.
     */
    private static boolean isNonCosmetic(Object ability) {
        Object result = invokeNoArgs(ability, "isNonCosmetic");
        return !(result instanceof Boolean enabled) || enabled;
    }

    private static int secondsFromAbility(Object ability, String method) {
        return intFromAbility(ability, method, 0);
    }

    /**
     * The value may be returned directly or wrapped in a Supplier, which is unwrapped once. A
     * result that is not a Number gives the fallback.
     */
    private static int intFromAbility(Object ability, String method, int fallback) {
        Object value = supplierValue(invokeNoArgs(ability, method));
        return value instanceof Number number ? number.intValue() : fallback;
    }

    private static boolean booleanFromAbility(Object ability, String method, boolean fallback) {
        Object value = supplierValue(invokeNoArgs(ability, method));
        return value instanceof Boolean bool ? bool : fallback;
    }

    /**
     * Looks up a public method that takes exactly one LivingEntity. An exception thrown inside the
     * method is logged by its cause, and any failure yields false.
     */
    private static boolean booleanFromMethod(Object target, String methodName, LivingEntity argument) {
        if (target == null) return false;
        try {
            Object result = target.getClass().getMethod(methodName, LivingEntity.class).invoke(target, argument);
            return result instanceof Boolean bool && bool;
        } catch (NoSuchMethodException | IllegalAccessException exception) {
            logRuntimeFailure(exception);
        } catch (InvocationTargetException exception) {
            logRuntimeFailure(exception.getCause());
        }
        return false;
    }

    private static Optional<?> optionalValue(Object ability, String method) {
        Object value = invokeNoArgs(ability, method);
        return value instanceof Optional<?> optional ? optional : Optional.empty();
    }

    private static Object supplierValue(Object value) {
        return value instanceof Supplier<?> supplier ? supplier.get() : value;
    }

    /**
     * Returns null for a null target or a failed call. Because of this, chained calls such as
     * provider followed by createEffect collapse to null instead of throwing. Only public methods
     * are found.
     */
    private static Object invokeNoArgs(Object target, String methodName) {
        if (target == null) return null;
        try {
            return target.getClass().getMethod(methodName).invoke(target);
        } catch (NoSuchMethodException | IllegalAccessException exception) {
            logRuntimeFailure(exception);
        } catch (InvocationTargetException exception) {
            logRuntimeFailure(exception.getCause());
        }
        return null;
    }

    private static Object componentValue(ItemStack stack, ResourceLocation componentId) {
        DataComponentType<?> component = componentType(componentId);
        return component == null ? null : getComponent(stack, component);
    }

    /**
     * Returns the stack's value for the given component type, or whatever stack.get yields when
     * the component is absent.
     */
    private static Object getComponent(ItemStack stack, DataComponentType<?> component) {
        return stack.get(component);
    }

    /**
     * Returns null when the id is not registered, which callers treat as the ability being
     * unavailable.
     */
    private static DataComponentType<?> componentType(ResourceLocation componentId) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(componentId).orElse(null);
    }

    private static ResourceLocation artifact(String path) {
        return ResourceLocation.fromNamespaceAndPath("artifacts", path);
    }

    /**
     * Only the first failure over the class's lifetime is logged, and every later failure is
     * dropped.
     */
    private static void logRuntimeFailure(Throwable exception) {
        if (runtimeFailureLogged) return;
        runtimeFailureLogged = true;
        Servant.LOGGER.warn("Artifacts passive bridge failed; further failures will be suppressed", exception);
    }
}
