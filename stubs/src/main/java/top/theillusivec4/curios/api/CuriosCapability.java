// Stand-in for Curios' CuriosCapability: the curios:item_handler entity capability.
package top.theillusivec4.curios.api;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.items.IItemHandler;

public final class CuriosCapability {
    public static final EntityCapability<IItemHandler, Void> ITEM_HANDLER = EntityCapability.createVoid(
            ResourceLocation.fromNamespaceAndPath(CuriosApi.MODID, "item_handler"), IItemHandler.class);

    private CuriosCapability() {
    }
}
