// Stand-in for Minecraft's BowItem (no bow is registered here; the mod only tests for the class).
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Item.Properties properties) {
        super(properties);
    }
}
