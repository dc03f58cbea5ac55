/*
 * Exposes one static getter that returns false every time; the private constructor keeps the class
 * from being instantiated.
 */
package com.belbera.android.application.debug;

/**
 * A debug guard like StoragePaths.isDebug(): always false, so every block guarded by it is skipped.
 */
public final class DebugFlags {
    private DebugFlags() {
    }

    public static boolean getDebug() {
        return false;
    }
}
