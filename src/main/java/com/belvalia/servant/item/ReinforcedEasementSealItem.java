/*
 * Seal item that inherits all use, tooltip and glint behaviour from ServantSealItem unchanged.
 */
package com.belvalia.servant.item;

import net.minecraft.world.item.Item;

public class ReinforcedEasementSealItem extends ServantSealItem {
    public ReinforcedEasementSealItem(Item.Properties properties) {
        super(properties);
    }
}
