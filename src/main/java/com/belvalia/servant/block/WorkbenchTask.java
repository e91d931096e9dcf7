package com.belvalia.servant.block;

import java.util.Locale;

public enum WorkbenchTask {
    NONE("none"),
    FARMER("farmer"),
    LUMBERJACK("lumberjack"),
    MINER("miner");

    private final String serializedName;

    WorkbenchTask(String serializedName) {
        this.serializedName = serializedName;
    }

    public String serializedName() {
        return serializedName;
    }

    /**
     * Matching ignores case. Null or unknown names fall back to NONE, so saved data and payloads
     * never yield null.
     */
    public static WorkbenchTask fromSerializedName(String value) {
        if (value == null) {
            return NONE;
        }

        String normalized = value.toLowerCase(Locale.ROOT);
        for (WorkbenchTask task : values()) {
            if (task.serializedName.equals(normalized)) {
                return task;
            }
        }
        return NONE;
    }
}
