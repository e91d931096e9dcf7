package com.belvalia.servant.network;

import java.util.Locale;

public enum WorkbenchAction {
    APPLY_SETTINGS,
    APPLY_AREA,
    UNASSIGN,
    RECALL,
    TOGGLE_ACTIVE;

    /**
     * Reads back what the payload writes with name(). Case-insensitive; null or unknown names
     * fall back to APPLY_SETTINGS.
     */
    public static WorkbenchAction fromSerializedName(String value) {
        if (value == null) {
            return APPLY_SETTINGS;
        }
        try {
            return valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return APPLY_SETTINGS;
        }
    }
}
