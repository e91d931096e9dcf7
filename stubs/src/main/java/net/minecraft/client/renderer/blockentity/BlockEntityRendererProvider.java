// Stand-in for Minecraft's BlockEntityRendererProvider: makes a block entity renderer from the render context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        /**
         * Reads Minecraft.getInstance() on every call, where the game's context holds what it was
         * constructed with.
         */
        public Font getFont() {
            return Minecraft.getInstance().font;
        }

        public EntityRenderDispatcher getEntityRenderer() {
            return Minecraft.getInstance().getEntityRenderDispatcher();
        }
    }
}
