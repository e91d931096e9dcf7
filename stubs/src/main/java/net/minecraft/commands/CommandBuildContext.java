// Stand-in for Minecraft's CommandBuildContext: registry lookups for argument types.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public interface CommandBuildContext extends HolderLookup.Provider {
}
