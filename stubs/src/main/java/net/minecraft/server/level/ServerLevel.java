// Stand-in for Minecraft's ServerLevel: a server dimension that ticks its entities and block entities.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, @Nullable Path dataFolder) {
        super(server, dimension);
        this.dataStorage = new DimensionDataStorage(dataFolder, server.registryAccess());
    }

    public DimensionDataStorage getDataStorage() {
        return this.dataStorage;
    }

    public void addDuringTeleport(Entity entity) {
        this.addFreshEntity(entity);
    }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        // The player is only dropped from the list and is not marked removed, whereas Minecraft
        // calls remove with the reason.
        this.entities.remove(player);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (Entity entity : new ArrayList<>(this.entities)) {
            if (entity.isRemoved() || entity.level() != this) {
                continue;
            }
            entity.setOldPosAndRot();
            entity.tickCount++;
            if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
                entity.tick();
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            }
        }
        this.entities.removeIf(Entity::isRemoved);
        for (BlockEntity blockEntity : new ArrayList<>(this.blockEntities.values())) {
            BlockEntityTicker ticker = blockEntity.getBlockState().getTicker(this, (BlockEntityType) blockEntity.getType());
            if (!blockEntity.isRemoved() && ticker != null) {
                ticker.tick(this, blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity);
            }
        }
        this.gameTime++;
    }
}
