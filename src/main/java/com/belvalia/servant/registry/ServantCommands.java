/*
 * Adds the /servant command tree: spawn creates a servant owned by the running player, follow,
 * stay and guard change the order of the nearest owned servant, and rename changes its name. Every
 * subcommand needs a player as the source. The order and rename branches share
 * findNearestOwnedServant, which fails the command with a message when no servant owned by that
 * player is in range. Only spawn carries a permission requirement.
 */
package com.belvalia.servant.registry;

import com.belvalia.servant.entity.ServantEntity;
import com.belvalia.servant.entity.ServantOrder;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class ServantCommands {
    /**
     * Added to each side of the player's bounding box, so the search covers a box reaching 32
     * blocks past the player on every axis, not a sphere; its corners lie farther than 32 blocks
     * away.
     */
    private static final double SEARCH_RADIUS = 32.0D;
    private static final SimpleCommandExceptionType NO_OWNED_SERVANT =
            new SimpleCommandExceptionType(Component.literal("No owned Servant found nearby."));

    private ServantCommands() {
    }

    public static void registerCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("servant")
                .then(Commands.literal("spawn")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("nom", StringArgumentType.greedyString())
                                .executes(ServantCommands::spawn)))
                .then(Commands.literal("follow").executes(context -> setOrder(context, ServantOrder.FOLLOW)))
                .then(Commands.literal("stay").executes(context -> setOrder(context, ServantOrder.STAY)))
                .then(Commands.literal("guard").executes(context -> setOrder(context, ServantOrder.GUARD)))
                .then(Commands.literal("rename")
                        .then(Commands.argument("nom", StringArgumentType.greedyString())
                                .executes(ServantCommands::rename))));
    }

    /**
     * Sets owner and name before adding the entity to the level, placing it at the player's
     * position and yaw with pitch reset to 0. The success message reads the name back from the
     * entity, so it shows whatever initializeForOwner stored.
     */
    private static int spawn(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerLevel level = context.getSource().getLevel();
        String name = StringArgumentType.getString(context, "nom");
        ServantEntity servant = new ServantEntity(ServantEntityTypes.SERVANT.get(), level);
        servant.initializeForOwner(player, name);
        servant.setPos(player.getX(), player.getY(), player.getZ());
        servant.setYRot(player.getYRot());
        servant.setXRot(0.0F);
        level.addFreshEntity(servant);
        context.getSource().sendSuccess(() -> Component.literal("Spawned Servant '" + servant.getServantName() + "'."), false);
        return 1;
    }

    private static int setOrder(CommandContext<CommandSourceStack> context, ServantOrder order) throws CommandSyntaxException {
        ServantEntity servant = findNearestOwnedServant(context);
        // A servant in ASSISTANT order cannot be switched by command. The registered subcommands
        // pass only FOLLOW, STAY or GUARD, so an assistant always gets the locked message and
        // result 0, and its order stays unchanged.
        if (servant.getCurrentOrder() == ServantOrder.ASSISTANT && order != ServantOrder.ASSISTANT) {
            context.getSource().sendFailure(Component.translatable("message.servant.assistant_order_locked"));
            return 0;
        }
        servant.setCurrentOrder(order);
        context.getSource().sendSuccess(() -> Component.literal("Servant '" + servant.getServantName() + "' order set to " + order.name() + "."), false);
        return 1;
    }

    private static int rename(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServantEntity servant = findNearestOwnedServant(context);
        // The reply reads the name back from the entity, so it reports the stored value rather
        // than the raw argument.
        servant.setServantName(StringArgumentType.getString(context, "nom"));
        context.getSource().sendSuccess(() -> Component.literal("Renamed Servant to '" + servant.getServantName() + "'."), false);
        return 1;
    }

    /**
     * Keeps only servants whose owner UUID equals the player's; equals is called on the player's
     * UUID, so a servant with a null owner simply does not match. The match with the smallest
     * squared distance wins, and an empty result throws NO_OWNED_SERVANT, which Brigadier reports
     * back to the source.
     */
    private static ServantEntity findNearestOwnedServant(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerLevel level = context.getSource().getLevel();
        AABB searchBox = player.getBoundingBox().inflate(SEARCH_RADIUS);
        List<ServantEntity> servants = level.getEntitiesOfClass(
                ServantEntity.class,
                searchBox,
                servant -> player.getUUID().equals(servant.getOwnerUuid())
        );
        return servants.stream()
                .min(Comparator.comparingDouble(player::distanceToSqr))
                .orElseThrow(NO_OWNED_SERVANT::create);
    }
}
