// Stand-in for Minecraft's Component: chat text whose getString() resolves translation keys from the lang files.
package net.minecraft.network.chat;

import java.util.List;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    /** The resolved text of this component and its siblings. */
    @Override
    String getString();

    default MutableComponent copy() {
        MutableComponent copy = plainCopy().setStyle(getStyle());
        getSiblings().forEach(sibling -> copy.append(sibling.copy()));
        return copy;
    }

    default MutableComponent plainCopy() {
        return MutableComponent.create(getContents());
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return MutableComponent.create(new PlainTextContents.LiteralContents(text));
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.create(new TranslatableContents(key, null, TranslatableContents.NO_ARGS));
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, null, args));
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, fallback, args));
    }
}
