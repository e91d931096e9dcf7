// Stand-in for Minecraft's TranslatableContents: a translation key with arguments, resolved through Language.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;

import javax.annotation.Nullable;

import net.minecraft.locale.Language;

public record TranslatableContents(String key, @Nullable String fallback, Object[] args) implements ComponentContents {
    /** %s and %n$s take the arguments, %% is a percent sign; a bad format reads as the key, as in the game. */
    @Override
    public String resolve() {
        Object[] texts = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg)).toArray();
        try {
            return String.format(Language.getInstance().getOrDefault(key, fallback != null ? fallback : key), texts);
        } catch (IllegalFormatException exception) {
            return key;
        }
    }
}
