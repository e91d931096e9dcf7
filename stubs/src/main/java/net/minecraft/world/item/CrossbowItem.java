// Stand-in for Minecraft's CrossbowItem (no crossbow is registered here; the mod only tests for the class).
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }
}
