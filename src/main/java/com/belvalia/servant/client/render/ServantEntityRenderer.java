package com.belvalia.servant.client.render;

import com.belvalia.servant.Servant;
import com.belvalia.servant.entity.ServantEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws every servant type as a player-shaped humanoid with one placeholder skin.
 */
public class ServantEntityRenderer extends HumanoidMobRenderer<ServantEntity, HumanoidModel<ServantEntity>> {
    private static final ResourceLocation TEXTURE = Servant.id("textures/entity/servant.png");

    public ServantEntityRenderer(final EntityRendererProvider.Context context) {
        // The player layer gives the servant a player's proportions; 0.5 is the player's shadow.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(final ServantEntity entity) {
        return TEXTURE;
    }
}
