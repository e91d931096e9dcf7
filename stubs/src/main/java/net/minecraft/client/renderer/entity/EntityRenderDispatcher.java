// Stand-in for Minecraft's EntityRenderDispatcher: the renderer for each entity type, filled by EntityRenderersEvent.RegisterRenderers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) this.renderers.get(entity.getType());
    }

    public Quaternionf cameraOrientation() {
        // Identity rotation here; the game gives the camera's current orientation.
        return new Quaternionf();
    }
}
