// Stand-in for Minecraft's MenuType with NeoForge's buffer-reading factory hook.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    // The stand-in's menu types all come from IMenuTypeExtension.create.
    @Override
    public T create(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        // A plain supplier fails this cast; NeoForge instead falls back to building the menu
        // without the buffer.
        return ((IContainerFactory<T>) constructor).create(containerId, playerInventory, extraData);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory playerInventory);
    }
}
