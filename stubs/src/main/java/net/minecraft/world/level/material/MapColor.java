// Stand-in for Minecraft's MapColor: the map colours the mod's blocks name (the stand-in draws no maps).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor WOOD = new MapColor();
    public static final MapColor COLOR_BLACK = new MapColor();
    public static final MapColor DEEPSLATE = new MapColor();

    private MapColor() {
    }
}
