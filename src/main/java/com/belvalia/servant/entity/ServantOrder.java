/*
 * Lists the orders a servant can hold, parsing saved names without regard to case and falling back
 * to PRISONER for null or unknown names.
 */
package com.belvalia.servant.entity;

import java.util.Locale;

public enum ServantOrder {
    PRISONER,
    FOLLOW,
    STAY,
    GUARD,
    ASSISTANT,
    WORKSTATION;

    public static ServantOrder fromSerializedName(String value) {
        if (value == null) {
            return PRISONER;
        }
        try {
            return valueOf(value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
            return PRISONER;
        }
    }
}
