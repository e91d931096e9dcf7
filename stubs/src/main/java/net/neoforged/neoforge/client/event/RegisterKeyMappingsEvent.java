// Stand-in for NeoForge's RegisterKeyMappingsEvent: adds key mappings to the client's options.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;

import org.apache.commons.lang3.ArrayUtils;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
        Options options = Minecraft.getInstance().options;
        options.keyMappings = ArrayUtils.add(options.keyMappings, key);
    }
}
