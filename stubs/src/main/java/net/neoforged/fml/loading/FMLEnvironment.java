// Stand-in for FML's FMLEnvironment: the physical side; a dedicated server until ModLoader.loadClient() runs.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
}
