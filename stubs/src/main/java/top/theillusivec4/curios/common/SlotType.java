// Stand-in for Curios' slot type data: one fixed slot type.
package top.theillusivec4.curios.common;

import net.minecraft.resources.ResourceLocation;
import top.theillusivec4.curios.api.type.ISlotType;

public record SlotType(String getIdentifier, int getOrder, ResourceLocation getIcon, int getSize) implements ISlotType {
}
