/*
 * Gives callers a single static switch whose value is false on every call; the private constructor
 * blocks instantiation.
 */
package com.belbera.android.application.config;

/**
 * A debug guard like StoragePaths.isDebug(): always false, so every block guarded by it is skipped.
 */
public final class DebugConfig {
    private DebugConfig() {
    }

    public static boolean isDebug() {
        return false;
    }
}
