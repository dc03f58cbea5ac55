/*
 * Suppresses repeated calls for the same int key that arrive within a time window. All state lives
 * in static fields shared by every caller: one remembered key and the time it was last accepted,
 * so only the most recent key is tracked. isThrottled compares the current wall-clock time against
 * that state and updates the state only when it lets a call through.
 */
package com.belbera.android.util;

import com.belbera.android.application.config.StoragePaths;

public final class Throttle {

    private Throttle() {
    }

    public static final Throttle INSTANCE = new Throttle();
    /**
     * Wall-clock milliseconds of the last call that was let through; 0 means there has been none
     * yet, which the lastTime > 0 test relies on.
     */
    private static long lastTime;
    /**
     * Key of the last accepted call. It starts at -1, but a first call with key -1 still passes
     * because lastTime is still 0.
     */
    private static int lastKey = -1;
    /**
     * Default window of 1000 ms used by the one-argument overload.
     */
    private static long intervalMillis = 1 * 1000;
    private static String marker = "111";

    // Returns true when the same key is hit again within the given interval
    public final boolean isThrottled(int key, long interval) {
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        // System.currentTimeMillis is wall-clock time. If the clock is set back, dif turns
        // negative, and a repeated key counts as throttled until the time passes lastTime +
        // interval again.
        long curTime = System.currentTimeMillis();
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        // Time elapsed since the last accepted call, not since the last call of any kind, because
        // throttled calls leave lastTime unchanged.
        long dif = (curTime - lastTime);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        // Throttles only when all three conditions hold. Example with interval 1000: key 5 is
        // accepted at t=10000. Key 5 again at 10600 gives dif 600 < 1000, so the call returns
        // true. At 11000 dif is 1000, which is not below 1000, so the call returns false and the
        // window restarts. An interval of 0 or less never throttles while the clock moves forward.
        if (lastKey == key && lastTime > 0 && dif < interval) {
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            // Returning before the update keeps the window anchored to the accepted call, so a
            // burst of hits cannot stretch it.
            return true;
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        // Every accepted call overwrites the remembered key, so alternating keys such as 1, 2, 1
        // within the window are never throttled.
        lastTime = curTime;
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        lastKey = key;
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        return false;
    }

    /**
     * The same check with the one-second intervalMillis.
     */
    public final boolean isThrottled(int key) {
        // Runs the same check using intervalMillis, which stays at 1000 ms because no code here
        // changes it.
        return isThrottled(key, intervalMillis);
    }
}
