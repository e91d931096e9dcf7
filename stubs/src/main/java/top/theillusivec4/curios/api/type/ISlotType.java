// Stand-in for Curios' ISlotType: a slot type's sort order and icon.
package top.theillusivec4.curios.api.type;

import net.minecraft.resources.ResourceLocation;

public interface ISlotType {
    int getOrder();

    ResourceLocation getIcon();
}
