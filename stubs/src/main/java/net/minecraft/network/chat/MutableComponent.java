// Stand-in for Minecraft's MutableComponent: a component over its contents.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;

    MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public static MutableComponent create(ComponentContents contents) {
        return new MutableComponent(contents);
    }

    @Override
    public String getString() {
        return contents.resolve();
    }

    // Styles only colour drawn text, which the stand-in records as plain strings.
    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
