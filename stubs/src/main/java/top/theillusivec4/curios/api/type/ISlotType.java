// Stand-in for Curios' ISlotType: a slot type's identifier, sort order, icon and default size.
package top.theillusivec4.curios.api.type;

import net.minecraft.resources.ResourceLocation;

public interface ISlotType {
    String getIdentifier();

    int getOrder();

    ResourceLocation getIcon();

    int getSize();
}
