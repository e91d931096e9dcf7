// Stand-in for the Sophisticated Backpacks mod class: constructing it registers the backpack.
package net.p3pp3rf1y.sophisticatedbackpacks;

import net.neoforged.fml.common.Mod;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;

@Mod("sophisticatedbackpacks")
public final class SophisticatedBackpacks {
    public SophisticatedBackpacks() {
        ModItems.BACKPACK.asItem();
    }
}
