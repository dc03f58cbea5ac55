/*
 * Offers one static check that answers false on every call, with a private constructor so no
 * instance can exist.
 */
package com.belbera.android.application.flag;

/**
 * A debug guard like StoragePaths.isDebug(): always false, so every block guarded by it is skipped.
 */
public final class FeatureFlag {
    private FeatureFlag() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
