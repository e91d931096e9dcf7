// Stand-in for Minecraft's MenuScreens: the screen constructor bound to each menu type, used when a menu opens on the client.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<?>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void create(@Nullable MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (type != null && constructor != null) {
            constructor.fromPacket(title, type, minecraft, containerId);
        }
    }

    // U is bounded by MenuAccess<?> (the game has MenuAccess<T>): with T there, javac cannot infer the
    // mod's implicitly typed constructor lambda.
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<?>> {
        // Takes the client menu already opened on the player with this id (built from the open data), else makes one.
        @SuppressWarnings("unchecked")
        default void fromPacket(Component title, MenuType<T> type, Minecraft minecraft, int containerId) {
            LocalPlayer player = minecraft.player;
            AbstractContainerMenu open = player.containerMenu;
            T menu = open != null && open.containerId == containerId && open.getType() == type
                    ? (T) open
                    : type.create(containerId, player.getInventory());
            U screen = create(menu, player.getInventory(), title);
            player.containerMenu = screen.getMenu();
            minecraft.setScreen(screen);
        }

        U create(T menu, Inventory inventory, Component title);
    }
}
