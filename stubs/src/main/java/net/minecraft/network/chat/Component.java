// Stand-in for Minecraft's Component: chat text whose getString() resolves translation keys from the lang files.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return MutableComponent.create(() -> text);
    }

    static MutableComponent translatable(String key, Object... args) {
        return translatableWithFallback(key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, fallback, args));
    }
}
