// Stand-in for Minecraft's Bootstrap: initialises the vanilla content classes.
package net.minecraft.server;

public final class Bootstrap {
    public static void bootStrap() {
        for (String name : new String[]{"net.minecraft.core.component.DataComponents", "net.minecraft.world.level.block.Blocks",
                "net.minecraft.world.item.Items", "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.effect.MobEffects",
                "net.minecraft.world.entity.EntityType", "net.minecraft.world.level.block.entity.BlockEntityType"}) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException exception) {
                throw new IllegalStateException(exception);
            }
        }
    }
}
