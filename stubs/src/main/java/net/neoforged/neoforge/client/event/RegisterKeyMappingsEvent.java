// Stand-in for NeoForge's RegisterKeyMappingsEvent: adds key mappings to the client's options.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;

import org.apache.commons.lang3.ArrayUtils;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent() {
        this.options = Minecraft.getInstance().options;
    }

    public void register(KeyMapping key) {
        this.options.keyMappings = ArrayUtils.add(this.options.keyMappings, key);
    }
}
