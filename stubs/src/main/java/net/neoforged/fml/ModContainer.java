// Stand-in for FML's ModContainer: the handle a loaded mod is constructed with.
package net.neoforged.fml;

public class ModContainer {
}
