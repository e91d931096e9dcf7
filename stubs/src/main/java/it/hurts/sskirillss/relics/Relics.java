// Stand-in for the Relics mod class: constructing it registers the relics.
package it.hurts.sskirillss.relics;

import it.hurts.sskirillss.relics.init.ItemRegistry;
import net.neoforged.fml.common.Mod;

@Mod("relics")
public final class Relics {
    public Relics() {
        ItemRegistry.AQUA_WALKER.asItem();
    }
}
