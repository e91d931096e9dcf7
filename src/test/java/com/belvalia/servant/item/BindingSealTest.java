/*
 * Tests the binding seal that turns prisoners into servants and later recovers or transfers them.
 * Each test builds its own host or server. prisoner() spawns an unowned prisoner at (x, 0, 3),
 * enslave() uses a single seal on it from the main hand, useSeal() runs a full hold-to-use, and
 * find() looks for the living servant in every level. The tests check how many seals are used, the
 * one-assistant limit per owner, that removing a bound seal suspends the servant, recovery across
 * dimensions and after a restart from a saved world, claiming by another player with a new token,
 * and the owner and token checks.
 */
package com.belvalia.servant.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvalia.servant.TestHost;
import com.belvalia.servant.data.ServantOwnershipData;
import com.belvalia.servant.data.ServantRecoveryData;
import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.entity.ServantOrder;
import com.belvalia.servant.registry.ServantEntityTypes;
import com.belvalia.servant.registry.ServantItems;
import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BindingSealTest {
    private static ServantEntity prisoner(ServerLevel level, double x) {
        ServantEntity prisoner = new ServantEntity(ServantEntityTypes.PRISONER.get(), level);
        prisoner.setPos(x, 0, 3);
        level.addFreshEntity(prisoner);
        return prisoner;
    }

    /**
     * Replaces whatever the player holds with one new seal, so each call uses exactly one.
     */
    private static ServantEntity enslave(ServerPlayer player, ServantEntity prisoner, Item seal) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(seal));
        player.interactOn(prisoner, InteractionHand.MAIN_HAND);
        return prisoner;
    }

    /** Holds the stack and uses it for the full 32 ticks, as the client's held right-click does. */
    private static void useSeal(MinecraftServer server, ServerPlayer player, ItemStack seal) {
        player.setItemInHand(InteractionHand.MAIN_HAND, seal);
        seal.use(player.level(), player, InteractionHand.MAIN_HAND);
        for (int tick = 0; tick < 32; tick++) {
            server.tickServer();
        }
    }

    /**
     * Searches every level because a recovered servant can reappear in another dimension; only a
     * living servant counts, otherwise the result is null.
     */
    private static ServantEntity find(MinecraftServer server, UUID uuid) {
        for (ServerLevel level : server.getAllLevels()) {
            if (level.getEntity(uuid) instanceof ServantEntity servant && servant.isAlive()) {
                return servant;
            }
        }
        return null;
    }

    @Test
    void sealsEnslavePrisonersWithOneAssistantPerOwner() {
        TestHost host = new TestHost();
        ServerPlayer steve = host.player("Steve", false);
        ItemStack seals = new ItemStack(ServantItems.SERVANT_SEAL.get(), 3);
        // One stack of 3 seals is used on two prisoners, so 1 should remain.
        steve.setItemInHand(InteractionHand.MAIN_HAND, seals);
        ServantEntity first = prisoner(host.level, 2);
        steve.interactOn(first, InteractionHand.MAIN_HAND);
        steve.interactOn(prisoner(host.level, -2), InteractionHand.MAIN_HAND);
        assertEquals(1, seals.getCount());
        assertEquals(ServantOrder.FOLLOW, first.getCurrentOrder());
        assertEquals(steve.getUUID(), first.getOwnerUuid());
        // The servant keeps a seal of count 1 bound to its own UUID in its seal container and is
        // not suspended while it is there.
        ItemStack bound = first.bindingSealContainer().getItem(0);
        assertTrue(BindingSealData.isBoundTo(bound, first.getUUID()) && bound.getCount() == 1);
        assertFalse(first.isBindingSuspended());

        // The reinforced easement seal makes an assistant; a second one for the same owner is
        // refused. That prisoner stays unowned, the seal stays in hand, and the player gets a
        // message.
        ServantEntity assistant = enslave(steve, prisoner(host.level, 4), ServantItems.REINFORCED_EASEMENT_SEAL.get());
        assertEquals(ServantOrder.ASSISTANT, assistant.getCurrentOrder());
        assertTrue(ServantEntity.ownerHasAssistant(host.level, steve.getUUID(), null));
        ServantEntity refused = enslave(steve, prisoner(host.level, -4), ServantItems.REINFORCED_EASEMENT_SEAL.get());
        assertEquals(ServantOrder.PRISONER, refused.getCurrentOrder());
        assertNull(refused.getOwnerUuid());
        assertEquals(1, steve.getMainHandItem().getCount());
        assertEquals("You already have an assistant.", TestHost.lastMessage(steve));
    }

    @Test
    void boundSealRecoversTheSuspendedServantAcrossDimensions() {
        TestHost host = new TestHost();
        ServerPlayer steve = host.player("Steve", false);
        ServantEntity servant = prisoner(host.level, 2);
        enslave(steve, servant, ServantItems.SERVANT_SEAL.get());
        host.command(steve, "servant rename Bob");
        // Taking the seal out of its container suspends the servant; the bound seal then glints
        // and its tooltip names the servant.
        ItemStack seal = servant.bindingSealContainer().removeItem(0, 1);
        assertTrue(servant.isBindingSuspended());
        assertTrue(seal.getItem().isFoil(seal));
        assertFalse(seal.getItem().isFoil(new ItemStack(ServantItems.SERVANT_SEAL.get())));
        List<Component> tooltip = new ArrayList<>();
        seal.getItem().appendHoverText(seal, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        assertEquals("Binds: Bob", tooltip.get(0).getString());

        ServerLevel nether = host.server.getLevel(Level.NETHER);
        TestHost.floor(nether, 3);
        // The servant is moved to the nether while the seal stays in the overworld.
        servant.teleportTo(nether, 0, 0, 0, Set.of(), 0, 0);
        assertEquals(nether, find(host.server, servant.getUUID()).level());
        steve.setPos(10.5, 0, 10.5);
        // The owner stands 10 blocks away; using the seal must bring the servant back to the
        // overworld beside them.
        useSeal(host.server, steve, seal);
        ServantEntity back = find(host.server, servant.getUUID());
        assertEquals(host.level, back.level());
        // Squared distance between 0.5 and 9 puts it beside the owner, not inside them.
        assertTrue(back.distanceToSqr(steve) < 9 && back.distanceToSqr(steve) > 0.5, "beside the owner");
        assertFalse(back.isBindingSuspended());
        // The seal is used up.
        assertTrue(steve.getMainHandItem().isEmpty());
    }

    @Test
    void anotherPlayerClaimsTheServantWithItsSeal() {
        TestHost host = new TestHost();
        ServerPlayer steve = host.player("Steve", false);
        ServerPlayer alex = host.player("Alex", false);
        ServantEntity servant = enslave(steve, prisoner(host.level, 2), ServantItems.SERVANT_SEAL.get());
        // A workbench is assigned so the test can show that claiming clears it.
        servant.setAssignedWorkbenchPos(new BlockPos(5, 0, 5));
        ItemStack seal = servant.bindingSealContainer().removeItem(0, 1);
        // The copy keeps the old token to compare with after the claim.
        ItemStack oldCopy = seal.copy();

        // A stack of two seals is refused before use starts, with a message.
        ItemStack two = seal.copyWithCount(2);
        alex.setItemInHand(InteractionHand.MAIN_HAND, two);
        two.use(host.level, alex, InteractionHand.MAIN_HAND);
        assertFalse(alex.isUsingItem());
        assertEquals("Hold a single seal to use it.", TestHost.lastMessage(alex));

        // Alex's full use makes Alex the owner, clears the workbench and ends the suspension.
        useSeal(host.server, alex, seal);
        assertEquals(alex.getUUID(), servant.getOwnerUuid());
        assertTrue(servant.getAssignedWorkbenchPos().isEmpty());
        assertFalse(servant.isBindingSuspended());
        // The claim issues a new token, so the old seal no longer fits the servant.
        assertNotEquals(BindingSealData.boundBindingToken(oldCopy), BindingSealData.boundBindingToken(servant.bindingSealContainer().getItem(0)));
        assertFalse(servant.canAcceptBindingSealInSlot(oldCopy), "the old token no longer fits");
    }

    @Test
    void deadAssistantIsRestoredFromItsSealAfterARestart(@TempDir Path world) {
        new TestHost();
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Steve");
        // Builds a real server over a temporary world directory so the state can be saved and
        // loaded again.
        MinecraftServer server = new MinecraftServer(world);
        TestHost.floor(server.overworld(), 8);
        ServerPlayer steve = server.getPlayerList().placeNewPlayer(profile, server.overworld());
        ServantEntity assistant = enslave(steve, prisoner(server.overworld(), 2), ServantItems.REINFORCED_EASEMENT_SEAL.get());
        // Inventory, helmet and food are set to values the restore must bring back.
        assistant.inventoryContainer().setItem(3, new ItemStack(Items.BREAD, 5));
        assistant.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        assistant.setFoodState(7, 2.0F, 0.0F);
        assistant.kill();
        List<ItemEntity> drops = server.overworld().getEntitiesOfClass(ItemEntity.class, assistant.getBoundingBox().inflate(3), e -> true);
        // On death only the seal drops; everything else goes into recovery data, and the owner's
        // assistant slot is freed.
        assertEquals(1, drops.size(), "only the seal drops");
        ItemStack seal = drops.get(0).getItem().copy();
        assertFalse(ServantEntity.ownerHasAssistant(server.overworld(), profile.getId(), null));
        // Saves to disk so the next server starts from this state.
        server.saveEverything(true, true, true);

        MinecraftServer restarted = new MinecraftServer(world);
        TestHost.floor(restarted.overworld(), 8);
        // The same profile gives the same UUID, so the restarted server treats the player as the
        // owner.
        steve = restarted.getPlayerList().placeNewPlayer(profile, restarted.overworld());
        useSeal(restarted, steve, seal);
        ServantEntity restored = find(restarted, assistant.getUUID());
        // The restored entity is the ASSISTANT type with its order, bread, helmet and food level
        // 7. The seal is used up, and the recovery entry is removed.
        assertEquals(ServantEntityTypes.ASSISTANT.get(), restored.getType());
        assertEquals(ServantOrder.ASSISTANT, restored.getCurrentOrder());
        assertEquals(5, restored.inventoryContainer().getItem(3).getCount());
        assertEquals(Items.IRON_HELMET, restored.getItemBySlot(EquipmentSlot.HEAD).getItem());
        assertEquals(7, restored.getFoodLevel());
        assertTrue(steve.getMainHandItem().isEmpty(), "seal consumed");
        assertFalse(restored.isBindingSuspended());
        assertTrue(ServantRecoveryData.get(restarted.overworld()).find(assistant.getUUID()).isEmpty());
        restarted.saveEverything(true, true, true);
        // A third server loaded from the saved world still records the owner's assistant, so the
        // restore was saved too.
        assertTrue(ServantOwnershipData.get(new MinecraftServer(world).overworld()).ownerHasAssistant(profile.getId(), null));
    }

    @Test
    void sealRulesCheckTokenOwnerAndAssistantLimit() {
        TestHost host = new TestHost();
        ServerPlayer steve = host.player("Steve", false);
        ServerPlayer alex = host.player("Alex", false);
        ServantEntity servant = enslave(steve, prisoner(host.level, 2), ServantItems.SERVANT_SEAL.get());
        ServantEntity other = enslave(steve, prisoner(host.level, -2), ServantItems.SERVANT_SEAL.get());
        ItemStack own = servant.bindingSealContainer().getItem(0);
        // A slot accepts only the seal carrying this servant's token, not another servant's seal
        // or a plain one.
        assertTrue(servant.canAcceptBindingSealInSlot(own));
        assertFalse(servant.canAcceptBindingSealInSlot(other.bindingSealContainer().getItem(0)));
        assertFalse(servant.canAcceptBindingSealInSlot(new ItemStack(ServantItems.SERVANT_SEAL.get())));
        ServantEntity spawned = host.servant(steve, "Cmd");
        // A servant spawned through the host has no bound seal and is not suspended.
        assertFalse(spawned.canAcceptBindingSealInSlot(own) || spawned.isBindingSuspended());

        alex.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // An empty-handed non-owner is turned away with a message.
        alex.interactOn(servant, InteractionHand.MAIN_HAND);
        assertEquals("You do not own this servant.", TestHost.lastMessage(alex));
        // Recovery needs the owner and a suspended servant, and both checks are shown failing
        // here.
        assertFalse(servant.canRecoverFromBindingSeal(alex, own, false));
        assertFalse(servant.canRecoverFromBindingSeal(steve, own, true), "not suspended");

        // Alex's own assistant blocks claiming Steve's.
        enslave(alex, prisoner(host.level, 6), ServantItems.REINFORCED_EASEMENT_SEAL.get());
        ServantEntity steveAssistant = enslave(steve, prisoner(host.level, -6), ServantItems.REINFORCED_EASEMENT_SEAL.get());
        ItemStack assistantSeal = steveAssistant.bindingSealContainer().removeItem(0, 1);
        // Alex already has an assistant, so claiming Steve's assistant with its seal is refused
        // with the same message as for enslaving.
        assertFalse(steveAssistant.canAcceptBindingSealClaim(alex, assistantSeal, true));
        assertEquals("You already have an assistant.", TestHost.lastMessage(alex));

        // A dead servant's seal restores only for its owner.
        other.kill();
        // The dropped item is the dead servant's seal; Alex cannot use it, and the recovery entry
        // stays in place.
        ItemStack otherSeal = host.level.getEntitiesOfClass(ItemEntity.class, other.getBoundingBox().inflate(3), e -> true).get(0).getItem();
        assertFalse(BindingSealData.useBoundSeal(otherSeal, alex));
        assertEquals("You do not own this servant.", TestHost.lastMessage(alex));
        assertTrue(ServantRecoveryData.get(host.level).find(other.getUUID()).isPresent());
    }
}
