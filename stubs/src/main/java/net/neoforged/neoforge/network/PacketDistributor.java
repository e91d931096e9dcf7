// Stand-in for NeoForge's PacketDistributor: delivers payloads in memory, encoded and decoded through their codecs, to the connected client or to the server.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static final RegistryAccess REGISTRY_ACCESS = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);

    private PacketDistributor() {
    }

    /** Goes into the player's outbox; a client connected as that player also receives it. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(player, payload);
        for (CustomPacketPayload other : payloads) {
            send(player, other);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        LocalPlayer local = Minecraft.getInstance().player;
        if (local == null || local.getServerPlayer() == null) {
            return;
        }
        ServerPlayer player = local.getServerPlayer();
        deliver(payload, false, player, task -> player.getServer().execute(task));
        for (CustomPacketPayload other : payloads) {
            deliver(other, false, player, task -> player.getServer().execute(task));
        }
    }

    private static void send(ServerPlayer player, CustomPacketPayload payload) {
        registration(payload, true);
        player.sentPayloads().add(payload);
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer local = minecraft.player;
        if (local != null && local.getServerPlayer() == player) {
            deliver(payload, true, local, minecraft::execute);
        }
    }

    private static PayloadRegistrar.Registration<?> registration(CustomPacketPayload payload, boolean toClient) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.registration(payload.type().id());
        if (registration == null || (toClient ? !registration.toClient() : !registration.toServer())) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent to the " + (toClient ? "client" : "server") + "!");
        }
        return registration;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, boolean toClient, Player receiver, Consumer<Runnable> executor) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) registration(payload, toClient);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), REGISTRY_ACCESS);
        registration.codec().encode(buffer, (T) payload);
        T received = registration.codec().decode(buffer);
        registration.handler().handle(received, new Context(receiver, executor));
    }

    private record Context(Player player, Consumer<Runnable> executor) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> future = new CompletableFuture<>();
            executor.accept(() -> {
                try {
                    work.run();
                    future.complete(null);
                } catch (RuntimeException exception) {
                    future.completeExceptionally(exception);
                    throw exception;
                }
            });
            return future;
        }
    }
}
