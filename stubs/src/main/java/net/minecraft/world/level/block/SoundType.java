// Stand-in for Minecraft's SoundType: a block's sound group (the stand-in plays no sounds).
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType WOOD = new SoundType();
    public static final SoundType DEEPSLATE = new SoundType();
    public static final SoundType NETHER_ORE = new SoundType();
    public static final SoundType ANCIENT_DEBRIS = new SoundType();

    private SoundType() {
    }
}
