package com.belvalia.servant.block;

/**
 * Each tier allows more worker slots and a wider work area.
 */
public enum ServantWorkbenchTier {
    BASIC(1, 16),
    ADVANCED(3, 24),
    ULTIMATE(5, 32);

    private final int maxWorkers;
    private final int maxWorkRadius;

    ServantWorkbenchTier(int maxWorkers, int maxWorkRadius) {
        this.maxWorkers = maxWorkers;
        this.maxWorkRadius = maxWorkRadius;
    }

    public int maxWorkers() {
        return maxWorkers;
    }

    public int maxWorkRadius() {
        return maxWorkRadius;
    }
}
