// Stand-in for NeoForge's EntityRenderersEvent: renderer registration on the mod bus, made into the client's dispatchers.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            // The renderer is built at once with an empty Context, whereas Minecraft builds
            // renderers from their providers when resources reload.
            Minecraft.getInstance().getEntityRenderDispatcher().renderers.put(entityType, provider.create(new EntityRendererProvider.Context()));
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> blockEntityType, BlockEntityRendererProvider<T> provider) {
            Minecraft.getInstance().blockEntityRenderers.put(blockEntityType, provider.create(new BlockEntityRendererProvider.Context()));
        }
    }
}
