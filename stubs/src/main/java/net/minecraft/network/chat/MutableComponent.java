// Stand-in for Minecraft's MutableComponent: a component over its text.
package net.minecraft.network.chat;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final Supplier<String> contents;

    MutableComponent(Supplier<String> contents) {
        this.contents = contents;
    }

    @Override
    public String getString() {
        return contents.get();
    }

    // Drawn text is recorded without colours.
    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
