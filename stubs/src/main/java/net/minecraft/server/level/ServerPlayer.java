// Stand-in for Minecraft's ServerPlayer: messages, payloads, menus, dimensions.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec2;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Keeps system messages in a list instead of sending them over a connection. openMenu does not
 * send an open-screen packet. It builds the client's menu and screen in the same process and
 * mirrors server-side changes into that menu. It does this only when the running client's player
 * belongs to this one.
 */
public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final List<Component> receivedMessages = new ArrayList<>();
    private final List<CustomPacketPayload> sentPayloads = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
        super(level, new BlockPos(0, -1, 0), 0.0F, profile);
        this.server = server;
    }

    @Override
    public void tick() {
        super.tick();
        this.containerMenu.broadcastChanges();
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) this.level();
    }

    @Override
    public void sendSystemMessage(Component message) {
        this.receivedMessages.add(message);
    }

    // Stand-in: the system messages and payloads sent to this player, oldest first.
    public List<Component> receivedMessages() {
        return this.receivedMessages;
    }

    public List<CustomPacketPayload> sentPayloads() {
        return this.sentPayloads;
    }

    @Override
    public boolean isSpectator() {
        return this.gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this.position(), new Vec2(this.getXRot(), this.getYRot()), this.serverLevel(),
                this.server.getProfilePermissions(this.getGameProfile()), this.getName().getString(), this.getDisplayName(), this.server, this);
    }

    // A client playing as this player builds its menu from the written data.
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        this.closeContainer();
        this.containerCounter = this.containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(this.containerCounter, this.getInventory(), this);
        // A spectator who gets no menu sees no message here, unlike the game.
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), this.registryAccess());
        extraDataWriter.accept(buffer);
        this.containerMenu = menu;
        Minecraft minecraft = Minecraft.getInstance();
        MenuType<?> type = menu.getType();
        if (minecraft.player != null && minecraft.player.getServerPlayer() == this && type != null) {
            minecraft.player.containerMenu = type.create(this.containerCounter, minecraft.player.getInventory(), buffer);
            MenuScreens.create(type, minecraft, this.containerCounter, provider.getDisplayName());
            menu.setSynchronizer(ContainerSynchronizer.mirrorTo(minecraft.player.containerMenu));
        }
        return OptionalInt.of(this.containerCounter);
    }

    @Override
    protected Entity placeIn(DimensionTransition transition) {
        ServerLevel target = transition.newLevel();
        ServerLevel from = this.serverLevel();
        this.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        if (target != from) {
            from.removePlayerImmediately(this, RemovalReason.CHANGED_DIMENSION);
            this.setLevel(target);
            target.addDuringTeleport(this);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), target.dimension()));
        }
        return this;
    }
}
