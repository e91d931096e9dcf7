// Stand-in for Minecraft's ServerPlayer: a connected player; collects its system messages and sent payloads,
// opens menus (mirrored on a connected client), changes dimension and runs commands as itself.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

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
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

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

    /** Stand-in: every system message sent to this player, oldest first. */
    public List<Component> receivedMessages() {
        return this.receivedMessages;
    }

    /** Stand-in: every payload sent to this player (PacketDistributor appends), oldest first. */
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

    /**
     * Creates the server menu and writes the open data; if a client plays as this player, builds its menu from
     * that data through the menu type's factory and opens the bound screen.
     */
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        this.closeContainer();
        this.containerCounter = this.containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(this.containerCounter, this.getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), this.registryAccess());
        extraDataWriter.accept(buffer);
        this.containerMenu = menu;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null && minecraft.player.getServerPlayer() == this && menu.getType() != null) {
            openOnClient(minecraft, menu.getType(), this.containerCounter, provider.getDisplayName(), buffer);
            menu.setSynchronizer(ContainerSynchronizer.mirrorTo(minecraft.player.containerMenu));
        }
        return OptionalInt.of(this.containerCounter);
    }

    private static <T extends AbstractContainerMenu> void openOnClient(Minecraft minecraft, MenuType<T> type, int containerId,
            Component title, RegistryFriendlyByteBuf buffer) {
        minecraft.player.containerMenu = type.create(containerId, minecraft.player.getInventory(), buffer);
        MenuScreens.create(type, minecraft, containerId, title);
    }

    /** Moves this same player object into the target level, posting the travel event before and the changed event after. */
    @Nullable
    @Override
    public Entity changeDimension(DimensionTransition transition) {
        ServerLevel target = transition.newLevel();
        ServerLevel from = this.serverLevel();
        if (this.isRemoved() || NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, target.dimension())).isCanceled()) {
            return null;
        }
        Vec3 pos = transition.pos();
        if (target != from) {
            ResourceKey<Level> fromKey = from.dimension();
            from.removePlayerImmediately(this, RemovalReason.CHANGED_DIMENSION);
            this.unsetRemoved();
            this.setLevel(target);
            this.moveTo(pos.x, pos.y, pos.z, transition.yRot(), transition.xRot());
            this.setDeltaMovement(transition.speed());
            target.addDuringTeleport(this);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, target.dimension()));
        } else {
            this.moveTo(pos.x, pos.y, pos.z, transition.yRot(), transition.xRot());
        }
        transition.postDimensionTransition().onTransition(this);
        return this;
    }
}
