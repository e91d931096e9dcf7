// Stand-in for Minecraft's CommandBuildContext: registry lookups for building argument types (unused by the stand-in).
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public interface CommandBuildContext extends HolderLookup.Provider {
}
