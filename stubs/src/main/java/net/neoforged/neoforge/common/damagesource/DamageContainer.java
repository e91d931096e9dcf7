// Stand-in for NeoForge's DamageContainer: the source of one hit (its amount is not adjusted here).
package net.neoforged.neoforge.common.damagesource;

import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {
    private final DamageSource source;

    public DamageContainer(DamageSource source, float originalDamage) {
        this.source = source;
    }

    public DamageSource getSource() {
        return this.source;
    }
}
