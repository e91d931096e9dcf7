// Stand-in for Minecraft's GameRules: the boolean rules the mod and the host read.
package net.minecraft.world.level;

public class GameRules {
    public static final Key<BooleanValue> RULE_KEEPINVENTORY = new Key<>(false);
    public static final Key<BooleanValue> RULE_NATURAL_REGENERATION = new Key<>(true);

    // No rule is ever changed here.
    public boolean getBoolean(Key<BooleanValue> key) {
        return key.defaultValue;
    }

    public static final class Key<T> {
        private final boolean defaultValue;

        Key(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    public static class BooleanValue {
    }
}
