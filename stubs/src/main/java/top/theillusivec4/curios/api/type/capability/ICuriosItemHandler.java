// Stand-in for Curios' ICuriosItemHandler: an entity's whole curios inventory.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.ListTag;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    Optional<ICurioStacksHandler> getStacksHandler(String identifier);

    int getSlots();

    boolean isSlotActive(String identifier, int index);

    IItemHandlerModifiable getEquippedCurios();

    ListTag saveInventory(boolean clear);

    void loadInventory(ListTag data);
}
