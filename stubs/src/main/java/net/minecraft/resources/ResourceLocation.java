// Stand-in for Minecraft's ResourceLocation: a namespace:path identifier.
package net.minecraft.resources;

import javax.annotation.Nullable;

public final class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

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

    @Nullable
    public static ResourceLocation tryParse(String location) {
        try {
            return parse(location);
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && namespace.equals(location.namespace) && path.equals(location.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
