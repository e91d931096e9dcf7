// Stand-in for Minecraft's Mth: the math helpers the mod and stand-in use.
package net.minecraft.util;

public final class Mth {
    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }

    public static double square(double value) {
        return value * value;
    }
}
