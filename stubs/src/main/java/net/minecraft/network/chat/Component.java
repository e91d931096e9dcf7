// Stand-in for Minecraft's Component: chat text; translation keys resolve through Language.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;

import com.mojang.brigadier.Message;

import net.minecraft.locale.Language;

public interface Component extends Message {
    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(() -> text);
    }

    // A bad format reads as the key, as in the game.
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(() -> {
            Object[] texts = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
            try {
                return String.format(Language.getInstance().getOrDefault(key, key), texts);
            } catch (IllegalFormatException exception) {
                return key;
            }
        });
    }
}
