// Stand-in for Minecraft's Options: the inventory key and the registered key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_E, "key.categories.inventory");
    public KeyMapping[] keyMappings = {this.keyInventory};
}
