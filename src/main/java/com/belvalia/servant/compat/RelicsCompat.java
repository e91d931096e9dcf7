/*
 * Lets a servant entity benefit from Relics items by running that mod's player-only logic against
 * a temporary fake player that mirrors the servant. register resolves the Relics classes and
 * methods by reflection; any lookup that fails is logged and leaves its handle null, and the
 * handlers check for null before use. Each event handler first filters for a ServantEntity. On the
 * server it opens a RelicsPlayerProxy, forwards a copy of the event with the proxy as the entity,
 * and copies results such as cancellation, breathing or friction back to the original event. The
 * try-with-resources close then reconciles the fake player's state onto the servant.
 */
package com.belvalia.servant.compat;

import com.belvalia.servant.Servant;
import com.belvalia.servant.entity.ServantEntity;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.entity.EntityEvent;
import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Stateless utility; all shared state lives in the static reflective handles below, filled once by
 * register.
 */
public final class RelicsCompat {
    /**
     * Fully qualified Relics event class names, loaded by Class.forName so this class links even
     * when Relics is absent.
     */
    private static final String FLUID_COLLISION_EVENT =
            "it.hurts.sskirillss.relics.api.events.common.FluidCollisionEvent";
    private static final String LIVING_SLIPPING_EVENT =
            "it.hurts.sskirillss.relics.api.events.common.LivingSlippingEvent";
    private static final String BLOCK_SPEED_FACTOR_EVENT =
            "it.hurts.sskirillss.relics.api.events.common.EntityBlockSpeedFactorEvent";
    private static final String EXPERIENCE_ADD_EVENT =
            "it.hurts.sskirillss.relics.api.events.leveling.ExperienceAddEvent";

    private static final ResourceLocation AQUA_WALKER = relic("aqua_walker");
    private static final ResourceLocation MAGMA_WALKER = relic("magma_walker");
    private static final ResourceLocation RELIC_CHARGE = relic("charge");
    private static final ResourceLocation DROWNED_BELT = relic("drowned_belt");
    private static final ResourceLocation AMPHIBIAN_BOOT = relic("amphibian_boot");
    private static final ResourceLocation ICE_SKATES = relic("ice_skates");
    private static final ResourceLocation ROLLER_SKATES = relic("roller_skates");
    private static final ResourceLocation ICE_BREAKER = relic("ice_breaker");
    private static final ResourceLocation RAGE_GLOVE = relic("rage_glove");
    private static final ResourceLocation SPORE_SACK = relic("spore_sack");
    private static final ResourceLocation REFLECTION_NECKLACE = relic("reflection_necklace");
    private static final ResourceLocation LEAFY_RING = relic("leafy_ring");
    private static final ResourceLocation BASTION_RING = relic("bastion_ring");
    private static final ResourceLocation JELLYFISH_NECKLACE = relic("jellyfish_necklace");
    private static final ResourceLocation ENDERS_HAND = relic("enders_hand");
    private static final ResourceLocation INFINITY_HAM = relic("infinity_ham");

    /**
     * Equipped items whose passive ticking is delegated to CuriosCompat.tickSelectedEquippedItems
     * as the first id set; equipping any of them makes onEntityTick open a proxy.
     */
    private static final Set<ResourceLocation> PASSIVE_CURIO_TICKS = Set.of(
            DROWNED_BELT,
            AMPHIBIAN_BOOT,
            ICE_SKATES,
            ROLLER_SKATES,
            RAGE_GLOVE,
            SPORE_SACK,
            REFLECTION_NECKLACE,
            LEAFY_RING,
            BASTION_RING);

    /**
     * Passed as the second id set to the same Curios tick call; also enough on its own to make
     * onEntityTick open a proxy.
     */
    private static final Set<ResourceLocation> PASSIVE_INVENTORY_TICKS = Set.of(
            AQUA_WALKER,
            MAGMA_WALKER);
    /**
     * Matched against the servant's own inventory container rather than its curios, and ticked
     * through tickPassiveInventoryItems.
     */
    private static final Set<ResourceLocation> PASSIVE_SERVANT_INVENTORY_TICKS = Set.of(
            INFINITY_HAM);

    /**
     * Reflective handles resolved during register; each stays null if its lookup threw, and the
     * handlers treat null as "feature unavailable".
     */
    private static Constructor<? extends Event> fluidEventConstructor;
    private static Method fluidGetter;
    private static Method slippingFrictionGetter;
    private static Method slippingFrictionSetter;
    private static Method speedFactorSetter;
    private static Constructor<? extends Event> experienceEventConstructor;
    private static Method experienceEntityGetter;
    private static Method experienceStackGetter;
    private static Method experienceAmountGetter;
    private static Method leatherBeltExperienceHandler;
    private static Method amphibianBreatheHandler;
    private static Method rageIncomingDamageHandler;
    private static Method reflectionIncomingDamageHandler;
    private static Method relicStatValueGetter;
    /**
     * Set by the first logRuntimeFailure call, so at most one runtime warning is ever logged.
     */
    private static boolean runtimeFailureLogged;

    private RelicsCompat() {
    }

    /**
     * Must run once before any relevant events fire: the handler and stat handles are resolved
     * before any listener is added. Receiving cancelled events for incoming damage lets
     * onIncomingDamage see the flag itself and return early.
     */
    public static void register() {
        loadPlayerOnlyHandlers();
        loadRelicStateAccess();
        registerFluidBridge();
        registerSlippingBridge();
        registerSpeedFactorBridge();
        registerExperienceBridge();
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, LivingIncomingDamageEvent.class,
                RelicsCompat::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, LivingBreatheEvent.class,
                RelicsCompat::onLivingBreathe);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, LivingChangeTargetEvent.class,
                RelicsCompat::onTargetChange);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, EntityTickEvent.Post.class,
                RelicsCompat::onEntityTick);
        Servant.LOGGER.info("Relics passive player-behavior bridge enabled");
    }

    /**
     * Resolves IRelicItem.getStatValue(stack, ability, stat); isAquaWalkerActive returns false
     * while this stays null.
     */
    private static void loadRelicStateAccess() {
        try {
            Class<?> relicItem = Class.forName("it.hurts.sskirillss.relics.items.relics.base.IRelicItem");
            relicStatValueGetter = relicItem.getMethod("getStatValue", ItemStack.class, String.class, String.class);
        } catch (ReflectiveOperationException | LinkageError exception) {
            Servant.LOGGER.warn("Relics state API is unavailable", exception);
        }
    }

    /**
     * Sneaking always disables fluid walking. Water needs an aqua walker that isAquaWalkerActive
     * accepts; lava only needs a magma walker to be equipped, with no charge check. Any other
     * fluid returns false.
     */
    public static boolean canWalkOnFluid(ServantEntity servant, FluidState fluid) {
        if (servant == null || fluid == null || fluid.isEmpty() || servant.isShiftKeyDown()) {
            return false;
        }

        if (fluid.is(FluidTags.WATER)) {
            return isAquaWalkerActive(findEquipped(servant, AQUA_WALKER));
        }
        return fluid.is(FluidTags.LAVA) && !findEquipped(servant, MAGMA_WALKER).isEmpty();
    }

    /**
     * Loads the static Relics listeners that only act on players, so they can later be called with
     * the fake player as the event entity.
     */
    private static void loadPlayerOnlyHandlers() {
        rageIncomingDamageHandler = loadHandler(
                "it.hurts.sskirillss.relics.items.relics.hands.RageGloveItem$Events",
                "onLivingHurt",
                LivingIncomingDamageEvent.class);
        reflectionIncomingDamageHandler = loadHandler(
                "it.hurts.sskirillss.relics.items.relics.necklace.ReflectionNecklaceItem$ReflectionNecklaceServerEvents",
                "onEntityHurt",
                LivingIncomingDamageEvent.class);
        amphibianBreatheHandler = loadHandler(
                "it.hurts.sskirillss.relics.items.relics.feet.AmphibianBootItem$Events",
                "onLivingBreath",
                LivingBreatheEvent.class);
    }

    /**
     * Returns null instead of throwing, so one missing handler does not stop the others from
     * loading.
     */
    private static Method loadHandler(String className, String methodName, Class<?> eventClass) {
        try {
            return Class.forName(className).getMethod(methodName, eventClass);
        } catch (ReflectiveOperationException | LinkageError exception) {
            Servant.LOGGER.warn("Relics passive handler {}#{} is unavailable", className, methodName, exception);
            return null;
        }
    }

    /**
     * The constructor and getter are stored before the listener is added, so onFluidCollision
     * never runs with a null fluidGetter.
     */
    private static void registerFluidBridge() {
        try {
            Class<? extends Event> eventClass = Class.forName(FLUID_COLLISION_EVENT)
                    .asSubclass(Event.class);
            fluidEventConstructor = eventClass.getConstructor(LivingEntity.class, FluidState.class);
            fluidGetter = eventClass.getMethod("getFluid");
            registerFluidListener(eventClass);
        } catch (ReflectiveOperationException | LinkageError exception) {
            Servant.LOGGER.warn("Relics fluid collision API is unavailable", exception);
        }
    }

    private static void registerSlippingBridge() {
        try {
            Class<? extends Event> eventClass = Class.forName(LIVING_SLIPPING_EVENT)
                    .asSubclass(Event.class);
            slippingFrictionGetter = eventClass.getMethod("getFriction");
            slippingFrictionSetter = eventClass.getMethod("setFriction", float.class);
            registerSlippingListener(eventClass);
        } catch (ReflectiveOperationException | LinkageError exception) {
            Servant.LOGGER.warn("Relics slipping API is unavailable", exception);
        }
    }

    private static void registerSpeedFactorBridge() {
        try {
            Class<? extends Event> eventClass = Class.forName(BLOCK_SPEED_FACTOR_EVENT)
                    .asSubclass(Event.class);
            speedFactorSetter = eventClass.getMethod("setSpeedFactor", float.class);
            registerSpeedFactorListener(eventClass);
        } catch (ReflectiveOperationException | LinkageError exception) {
            Servant.LOGGER.warn("Relics block speed API is unavailable", exception);
        }
    }

    /**
     * If only the leather belt handler is missing, the listener is still registered, but
     * onExperienceAdded returns at its null check.
     */
    private static void registerExperienceBridge() {
        try {
            Class<? extends Event> eventClass = Class.forName(EXPERIENCE_ADD_EVENT)
                    .asSubclass(Event.class);
            experienceEventConstructor = eventClass.getConstructor(
                    LivingEntity.class, ItemStack.class, int.class);
            experienceEntityGetter = eventClass.getMethod("getEntity");
            experienceStackGetter = eventClass.getMethod("getStack");
            experienceAmountGetter = eventClass.getMethod("getAmount");
            leatherBeltExperienceHandler = loadHandler(
                    "it.hurts.sskirillss.relics.items.relics.belt.LeatherBeltItem",
                    "onExperienceAdded",
                    eventClass);
            registerExperienceListener(eventClass);
        } catch (ReflectiveOperationException | LinkageError exception) {
            Servant.LOGGER.warn("Relics experience API is unavailable", exception);
        }
    }

    /**
     * The generic parameter captures the wildcard event class so the lambda's parameter type
     * matches the Class<T> passed to addListener.
     */
    private static <T extends Event> void registerFluidListener(Class<T> eventClass) {
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, eventClass,
                (T event) -> RelicsCompat.onFluidCollision(event));
    }

    private static <T extends Event> void registerSlippingListener(Class<T> eventClass) {
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, eventClass,
                (T event) -> RelicsCompat.onSlipping(event));
    }

    private static <T extends Event> void registerSpeedFactorListener(Class<T> eventClass) {
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, eventClass,
                (T event) -> RelicsCompat.onSpeedFactor(event));
    }

    private static <T extends Event> void registerExperienceListener(Class<T> eventClass) {
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, eventClass,
                (T event) -> RelicsCompat.onExperienceAdded(event));
    }

    /**
     * Runs once per servant tick on the server, after the entity's own tick. Gravity and modifier
     * cleanup happen on every tick. A fake player is opened only when some passive curio or
     * inventory relic is present, because opening one mirrors curios and syncs state.
     */
    private static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServantEntity servant)
                || !(servant.level() instanceof ServerLevel serverLevel)
                || !servant.isAlive()) {
            return;
        }

        Set<ResourceLocation> equippedIds = equippedIds(servant);
        applyJellyfishGravity(servant, equippedIds.contains(JELLYFISH_NECKLACE));
        cleanupUnequippedDynamicModifiers(servant, equippedIds);
        boolean hasPassiveInventoryItems = hasPassiveInventoryItems(servant);
        // Example: a servant wearing only an ice breaker matches neither passive set and holds no
        // infinity ham, so it returns here without a proxy.
        if (equippedIds.stream().noneMatch(PASSIVE_CURIO_TICKS::contains)
                && equippedIds.stream().noneMatch(PASSIVE_INVENTORY_TICKS::contains)
                && !hasPassiveInventoryItems) {
            return;
        }

        try (RelicsPlayerProxy proxy = RelicsPlayerProxy.open(serverLevel, servant)) {
            CuriosCompat.tickSelectedEquippedItems(
                    proxy.player(), PASSIVE_CURIO_TICKS, PASSIVE_INVENTORY_TICKS);
            if (hasPassiveInventoryItems) {
                tickPassiveInventoryItems(proxy.player(), servant);
            }
        } catch (RuntimeException exception) {
            logRuntimeFailure(exception);
        }
    }

    /**
     * Reflection necklace runs before the rage glove. The rage glove is skipped when the direct
     * damage source is a player. The forwarded event is built with the original event's damage
     * container object, and cancellation is copied back explicitly.
     */
    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.isCanceled()
                || (rageIncomingDamageHandler == null && reflectionIncomingDamageHandler == null)
                || !(event.getEntity() instanceof ServantEntity servant)
                || !(servant.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        try (RelicsPlayerProxy proxy = RelicsPlayerProxy.open(serverLevel, servant)) {
            LivingIncomingDamageEvent forwarded = new LivingIncomingDamageEvent(
                    proxy.player(), event.getContainer());
            if (reflectionIncomingDamageHandler != null) {
                invoke(reflectionIncomingDamageHandler, forwarded);
            }
            if (rageIncomingDamageHandler != null
                    && !(event.getSource().getDirectEntity() instanceof Player)) {
                invoke(rageIncomingDamageHandler, forwarded);
            }
            if (forwarded.isCanceled()) {
                event.setCanceled(true);
            }
        } catch (RuntimeException exception) {
            logRuntimeFailure(exception);
        }
    }

    /**
     * Builds the forwarded event from the original's breathe state, lets the amphibian boot
     * handler edit it, then copies all three values back. Without the copy, the handler's changes
     * would only reach the fake player's event.
     */
    private static void onLivingBreathe(LivingBreatheEvent event) {
        if (amphibianBreatheHandler == null
                || !(event.getEntity() instanceof ServantEntity servant)
                || !(servant.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        try (RelicsPlayerProxy proxy = RelicsPlayerProxy.open(serverLevel, servant)) {
            LivingBreatheEvent forwarded = new LivingBreatheEvent(
                    proxy.player(), event.canBreathe(), event.getConsumeAirAmount(),
                    event.getRefillAirAmount());
            invoke(amphibianBreatheHandler, forwarded);
            event.setCanBreathe(forwarded.canBreathe());
            event.setConsumeAirAmount(forwarded.getConsumeAirAmount());
            event.setRefillAirAmount(forwarded.getRefillAirAmount());
        } catch (RuntimeException exception) {
            logRuntimeFailure(exception);
        }
    }

    /**
     * Cancels an enderman targeting a servant that wears the enders hand, and a piglin targeting
     * one that wears the bastion ring; any other entity or target is left unchanged.
     */
    private static void onTargetChange(LivingChangeTargetEvent event) {
        if (event.getNewAboutToBeSetTarget() instanceof ServantEntity servant
                && ((event.getEntity() instanceof EnderMan && hasEquipped(servant, ENDERS_HAND))
                || (event.getEntity() instanceof Piglin && hasEquipped(servant, BASTION_RING)))) {
            event.setCanceled(true);
        }
    }

    /**
     * On the server the rebuilt event is posted to the whole bus so every Relics listener can
     * cancel it. This method also receives that forwarded event, but its entity is the fake
     * player, not a ServantEntity, so it returns early instead of recursing.
     */
    private static void onFluidCollision(Event event) {
        if (fluidEventConstructor == null
                || !(event instanceof LivingEvent livingEvent)
                || !(event instanceof ICancellableEvent cancellable)
                || cancellable.isCanceled()
                || !(livingEvent.getEntity() instanceof ServantEntity servant)) {
            return;
        }

        FluidState fluid = fluidState(event);
        if (fluid == null) {
            return;
        }

        // Client side has no fake player, so the walker check runs locally.
        if (!(servant.level() instanceof ServerLevel serverLevel)) {
            if (hasClientFluidWalker(servant, fluid)) {
                cancellable.setCanceled(true);
            }
            return;
        }

        try (RelicsPlayerProxy proxy = RelicsPlayerProxy.open(serverLevel, servant)) {
            Event forwarded = fluidEventConstructor.newInstance(proxy.player(), fluid);
            NeoForge.EVENT_BUS.post(forwarded);
            if (forwarded instanceof ICancellableEvent forwardedCancellable
                    && forwardedCancellable.isCanceled()) {
                cancellable.setCanceled(true);
            }
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logRuntimeFailure(exception);
        }
    }

    private static void onSlipping(Event event) {
        if (!(event instanceof LivingEvent livingEvent)
                || !(livingEvent.getEntity() instanceof ServantEntity servant)) {
            return;
        }

        try {
            // Read before any change so the ice breaker branch can compare against the incoming
            // value.
            float friction = ((Number) slippingFrictionGetter.invoke(event)).floatValue();
            // Roller skates take priority and force friction 1.075 while the servant is grounded
            // and not in liquid, gliding or swimming. Otherwise the ice breaker lowers any
            // friction above 0.6 to 0.6; for example, 0.98 becomes 0.6, and 0.6 or lower is kept.
            if (hasEquipped(servant, ROLLER_SKATES)
                    && !servant.isInLiquid()
                    && !servant.isFallFlying()
                    && servant.onGround()
                    && !servant.isSwimming()) {
                slippingFrictionSetter.invoke(event, 1.075F);
            } else if (friction > 0.6F
                    && hasEquipped(servant, ICE_BREAKER)
                    && !servant.isInWater()
                    && !servant.isInLava()) {
                slippingFrictionSetter.invoke(event, 0.6F);
            }
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logRuntimeFailure(exception);
        }
    }

    /**
     * Uses the same ground conditions as the roller skate friction branch; when they hold, the
     * block speed factor is set to 1.0, and otherwise the event is left untouched.
     */
    private static void onSpeedFactor(Event event) {
        if (!(event instanceof EntityEvent entityEvent)
                || !(entityEvent.getEntity() instanceof ServantEntity servant)
                || !(hasEquipped(servant, ROLLER_SKATES)
                && !servant.isInLiquid()
                && !servant.isFallFlying()
                && servant.onGround()
                && !servant.isSwimming())) {
            return;
        }

        try {
            speedFactorSetter.invoke(event, 1.0F);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logRuntimeFailure(exception);
        }
    }

    /**
     * Only the leather belt handler receives the forwarded event, and nothing from that event is
     * copied back. The entity, stack and amount are read reflectively because the event class is
     * only known at runtime.
     */
    private static void onExperienceAdded(Event event) {
        if (experienceEventConstructor == null || leatherBeltExperienceHandler == null) {
            return;
        }

        try {
            if (!(experienceEntityGetter.invoke(event) instanceof ServantEntity servant)
                    || !(servant.level() instanceof ServerLevel serverLevel)) {
                return;
            }

            ItemStack stack = (ItemStack) experienceStackGetter.invoke(event);
            int amount = ((Number) experienceAmountGetter.invoke(event)).intValue();

            try (RelicsPlayerProxy proxy = RelicsPlayerProxy.open(serverLevel, servant)) {
                Event forwarded = experienceEventConstructor.newInstance(
                        proxy.player(), stack, amount);
                invoke(leatherBeltExperienceHandler, forwarded);
            }
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logRuntimeFailure(exception);
        }
    }

    /**
     * Unwraps InvocationTargetException so a RuntimeException thrown by a Relics handler reaches
     * the caller's RuntimeException catch and logRuntimeFailure. Checked causes, Errors and access
     * failures are wrapped in IllegalStateException.
     */
    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        } catch (InvocationTargetException exception) {
            Throwable cause = exception.getCause();
            if (cause instanceof RuntimeException runtimeException) {
                throw runtimeException;
            }
            throw new IllegalStateException(cause);
        }
    }

    /**
     * Returns null when the getter fails or yields a non-FluidState, and the caller then leaves
     * the event alone.
     */
    private static FluidState fluidState(Event event) {
        try {
            Object fluid = fluidGetter.invoke(event);
            return fluid instanceof FluidState state ? state : null;
        } catch (ReflectiveOperationException exception) {
            logRuntimeFailure(exception);
            return null;
        }
    }

    private static boolean hasClientFluidWalker(ServantEntity servant, FluidState fluid) {
        return canWalkOnFluid(servant, fluid);
    }

    /**
     * Returns the first equipped stack whose registry id matches, or ItemStack.EMPTY so callers
     * can test isEmpty instead of null.
     */
    private static ItemStack findEquipped(ServantEntity servant, ResourceLocation itemId) {
        for (ItemStack stack : CuriosCompat.equippedStacks(servant)) {
            if (!stack.isEmpty()
                    && itemId.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()))) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * Reads the relics:charge data component, treating a missing or non-numeric value as 0, and
     * compares it to the relic's walking.time stat. Example: charge 40 with a stat of 60 is
     * active; 61 with a stat of 60 is not. A missing component type or stat getter gives false.
     */
    private static boolean isAquaWalkerActive(ItemStack stack) {
        if (stack.isEmpty() || relicStatValueGetter == null) {
            return false;
        }

        DataComponentType<?> chargeComponent = BuiltInRegistries.DATA_COMPONENT_TYPE
                .getOptional(RELIC_CHARGE)
                .orElse(null);
        if (chargeComponent == null) {
            return false;
        }

        try {
            Object chargeValue = getComponent(stack, chargeComponent);
            int charge = chargeValue instanceof Number number ? number.intValue() : 0;
            double maximumWalkingTime = ((Number) relicStatValueGetter.invoke(
                    stack.getItem(), stack, "walking", "time")).doubleValue();
            return charge <= maximumWalkingTime;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logRuntimeFailure(exception);
            return false;
        }
    }

    /**
     * Wraps the wildcard-typed component lookup so the result can be held as a plain Object.
     */
    private static Object getComponent(ItemStack stack, DataComponentType<?> component) {
        return stack.get(component);
    }

    /**
     * Collects item ids once per tick so the later checks can test set membership instead of
     * rescanning the curios.
     */
    private static Set<ResourceLocation> equippedIds(ServantEntity servant) {
        Set<ResourceLocation> result = new HashSet<>();
        for (ItemStack stack : CuriosCompat.equippedStacks(servant)) {
            if (!stack.isEmpty()) {
                result.add(BuiltInRegistries.ITEM.getKey(stack.getItem()));
            }
        }
        return result;
    }

    /**
     * Scans every slot but stops at the first match; used only to decide whether to open a proxy.
     */
    private static boolean hasPassiveInventoryItems(ServantEntity servant) {
        Container inventory = servant.inventoryContainer();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()
                    && PASSIVE_SERVANT_INVENTORY_TICKS.contains(
                    BuiltInRegistries.ITEM.getKey(stack.getItem()))) {
                return true;
            }
        }
        return false;
    }

    private static void tickPassiveInventoryItems(ServerPlayer player, ServantEntity servant) {
        Container inventory = servant.inventoryContainer();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()
                    && PASSIVE_SERVANT_INVENTORY_TICKS.contains(
                    BuiltInRegistries.ITEM.getKey(stack.getItem()))) {
                // Passes the fake player as the holder, so the item's inventory tick acts on the
                // proxy, whose state close then reconciles onto the servant. The real slot index
                // is passed, and the selected flag is always false.
                stack.getItem().inventoryTick(stack, player.level(), player, slot, false);
            }
        }
    }

    private static boolean hasEquipped(ServantEntity servant, ResourceLocation itemId) {
        for (ItemStack stack : CuriosCompat.equippedStacks(servant)) {
            if (!stack.isEmpty()
                    && itemId.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * ADD_MULTIPLIED_TOTAL multiplies the total by (1 + amount), so -1.0 gives factor 0: a gravity
     * of 0.08 becomes 0 while the necklace is worn and the eyes are under water. In every other
     * case the modifier is removed.
     */
    private static void applyJellyfishGravity(ServantEntity servant, boolean equipped) {
        AttributeInstance gravity = servant.getAttribute(Attributes.GRAVITY);
        if (gravity == null) {
            return;
        }

        ResourceLocation modifierId = dynamicModifierId(
                JELLYFISH_NECKLACE, Attributes.GRAVITY);
        if (equipped && servant.isEyeInFluid(FluidTags.WATER)) {
            gravity.addOrUpdateTransientModifier(new AttributeModifier(
                    modifierId,
                    -1.0,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        } else {
            gravity.removeModifier(modifierId);
        }
    }

    /**
     * Each call names one relic and the attributes its dynamic modifiers use; for relics no longer
     * worn, those modifiers are removed from the servant.
     */
    private static void cleanupUnequippedDynamicModifiers(
            ServantEntity servant, Set<ResourceLocation> equipped) {
        cleanupDynamicModifiers(servant, equipped, DROWNED_BELT,
                Attributes.GRAVITY);
        cleanupDynamicModifiers(servant, equipped, AMPHIBIAN_BOOT,
                NeoForgeMod.SWIM_SPEED, Attributes.MOVEMENT_SPEED,
                Attributes.STEP_HEIGHT);
        cleanupDynamicModifiers(servant, equipped, ICE_SKATES,
                Attributes.MOVEMENT_SPEED, Attributes.STEP_HEIGHT);
        cleanupDynamicModifiers(servant, equipped, ROLLER_SKATES,
                Attributes.MOVEMENT_SPEED, Attributes.STEP_HEIGHT);
        cleanupDynamicModifiers(servant, equipped, RAGE_GLOVE,
                Attributes.ATTACK_SPEED, Attributes.MOVEMENT_SPEED);
    }

    @SafeVarargs
    private static void cleanupDynamicModifiers(
            ServantEntity servant,
            Set<ResourceLocation> equipped,
            ResourceLocation itemId,
            Holder<Attribute>... attributes) {
        // A worn item keeps its modifiers; only ids of unequipped items are cleared.
        if (equipped.contains(itemId)) {
            return;
        }

        for (Holder<Attribute> attribute : attributes) {
            AttributeInstance instance = servant.getAttribute(attribute);
            if (instance != null) {
                instance.removeModifier(dynamicModifierId(itemId, attribute));
            }
        }
    }

    /**
     * Joins the item path and the attribute's registry path under the relics namespace; for an
     * attribute with path p, drowned_belt gives relics:drowned_belt_p.
     */
    private static ResourceLocation dynamicModifierId(
            ResourceLocation itemId, Holder<Attribute> attribute) {
        ResourceLocation attributeId = BuiltInRegistries.ATTRIBUTE.getKey(attribute.value());
        return relic(itemId.getPath() + "_" + attributeId.getPath());
    }

    private static ResourceLocation relic(String path) {
        return ResourceLocation.fromNamespaceAndPath("relics", path);
    }

    /**
     * Swallows every failure after the first so a handler that fails on every tick does not flood
     * the log.
     */
    private static void logRuntimeFailure(Throwable exception) {
        if (!runtimeFailureLogged) {
            runtimeFailureLogged = true;
            Servant.LOGGER.warn(
                    "Relics passive bridge failed; further failures will be suppressed",
                    exception);
        }
    }

    // Fake player standing in for the servant while player-only relic logic runs.
    private static final class RelicsPlayerProxy implements AutoCloseable {
        /**
         * Shared state: the mirror and registration are opened in open and released exactly once
         * in close.
         */
        private final FakePlayer player;
        private final ServantEntity servant;
        private final CuriosCompat.CuriosMirror curiosMirror;
        private final ServantPlayerProxyRegistry.Registration registration;
        /**
         * Makes close idempotent; without it, a second close would reconcile the servant again
         * from an already reset player.
         */
        private boolean closed;

        private RelicsPlayerProxy(
                FakePlayer player,
                ServantEntity servant,
                CuriosCompat.CuriosMirror curiosMirror,
                ServantPlayerProxyRegistry.Registration registration) {
            this.player = player;
            this.servant = servant;
            this.curiosMirror = curiosMirror;
            this.registration = registration;
        }

        /**
         * The proxy UUID is name-based on the servant's UUID, so each servant always maps to the
         * same fake player profile. Hand items are copies, so the servant's own stacks only change
         * through reconcile. The steps here set up state in a fixed order: sync, hands, curios
         * mirror, then registration.
         */
        private static RelicsPlayerProxy open(ServerLevel level, ServantEntity servant) {
            UUID proxyUuid = UUID.nameUUIDFromBytes(
                    ("servant:relics:" + servant.getUUID()).getBytes(StandardCharsets.UTF_8));
            FakePlayer player = FakePlayerFactory.get(
                    level, new GameProfile(proxyUuid, "[Servant]"));
            ServantPlayerStateSync.prepare(player, level, servant);
            player.setItemInHand(InteractionHand.MAIN_HAND, servant.getMainHandItem().copy());
            player.setItemInHand(InteractionHand.OFF_HAND, servant.getOffhandItem().copy());
            CuriosCompat.CuriosMirror mirror = CuriosCompat.mirrorEquippedItems(servant, player);
            ServantPlayerProxyRegistry.Registration registration = ServantPlayerProxyRegistry.register(player, servant);
            return new RelicsPlayerProxy(player, servant, mirror, registration);
        }

        private ServerPlayer player() {
            return player;
        }

        /**
         * Reconciliation runs first, while the fake player still carries the relic-applied state.
         * The mirror and registration are released next. Finally the player's flags, effects and
         * hands are cleared so nothing carries into a later use of the same profile.
         */
        @Override
        public void close() {
            if (closed) {
                return;
            }

            ServantPlayerStateSync.reconcileAttributeNamespace(
                    player, servant, "relics");
            ServantPlayerStateSync.reconcile(player, servant);
            curiosMirror.close();
            registration.close();
            player.setShiftKeyDown(false);
            player.setSprinting(false);
            player.setSwimming(false);
            player.removeAllEffects();
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
            closed = true;
        }
    }
}
