// Stand-in for Minecraft's EntityRenderDispatcher: the renderer for each entity, made from the registered providers when first asked.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();

    public EntityRenderDispatcher(Font font) {
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (this.renderers.isEmpty()) {
            this.renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(this));
        }
        return (EntityRenderer<? super T>) this.renderers.get(entity.getType());
    }

    public Quaternionf cameraOrientation() {
        return new Quaternionf();
    }
}
