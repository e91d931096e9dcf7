// Stand-in for Minecraft's ClientInformation (no settings matter here).
package net.minecraft.server.level;

public record ClientInformation() {
    public static ClientInformation createDefault() {
        return new ClientInformation();
    }
}
