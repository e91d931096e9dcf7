// Stand-in for Minecraft's TieredItem: an item made of a Tier, with that tier's durability.
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.durability(tier.getUses()));
    }
}
