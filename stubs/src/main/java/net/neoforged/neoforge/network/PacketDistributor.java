// Stand-in for NeoForge's PacketDistributor: delivers payloads in memory through their codecs.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    // Goes into the player's outbox; a client connected as that player also receives it.
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        player.sentPayloads().add(payload);
        LocalPlayer local = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.getInstance().player : null;
        if (local != null && local.getServerPlayer() == player) {
            deliver(payload, local, Minecraft.getInstance()::execute);
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer player = Minecraft.getInstance().player.getServerPlayer();
        deliver(payload, player, player.getServer()::execute);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, Player receiver, Executor executor) {
        // The payload is encoded, decoded and handed to its handler at once on the calling thread
        // with no connection between, unlike NeoForge, which sends it over the network.
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.registration(payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.registryAccess());
        registration.codec().encode(buffer, payload);
        registration.handler().handle(registration.codec().decode(buffer), new Context(receiver, executor));
    }

    private record Context(Player player, Executor executor) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            return CompletableFuture.runAsync(work, executor);
        }
    }
}
