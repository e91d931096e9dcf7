// Stand-in for Minecraft's ResourceLocation: a namespace:path identifier.
package net.minecraft.resources;

public record ResourceLocation(String getNamespace, String getPath) {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    public static ResourceLocation parse(String location) {
        int colon = location.indexOf(':');
        return new ResourceLocation(colon < 1 ? "minecraft" : location.substring(0, colon), location.substring(colon + 1));
    }

    /**
     * This stub never returns null, whereas Minecraft's tryParse returns null for an invalid
     * location.
     */
    public static ResourceLocation tryParse(String location) {
        return parse(location);
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }
}
