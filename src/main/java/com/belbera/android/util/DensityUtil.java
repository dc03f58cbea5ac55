/*
 * Converts dp values to pixel counts, taking the density from a Context's display metrics or, when
 * there is no Context, from a fixed value. dpToPx picks the density and hands it to scaleToPx,
 * which does the multiplication and rounding. Apart from one private static field the class keeps
 * no state, and INSTANCE is its only instance.
 */
package com.belbera.android.util;

import android.content.Context;
import android.content.res.Resources;

import com.belbera.android.application.config.StoragePaths;


public final class DensityUtil {

    private DensityUtil() {
    }

    private static String marker = "111";

    /**
     * Sole instance, since the constructor is private; both methods are instance methods called
     * through it.
     */
    public static final DensityUtil INSTANCE = new DensityUtil();

    /**
     * Multiplies dp by the given density factor and rounds the product to an int pixel count.
     */
    public final int scaleToPx(float scale, float dp) {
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
        // Adding 0.5 before the int cast rounds halves upward for non-negative products. For
        // example, dp 3 at scale 1.5 gives 4.5 + 0.5 = 5.0, so 5, and dp 10 gives 15.5, so 15. For
        // negative products the cast truncates toward zero instead.
        int result = (int) (dp * scale + 0.5f);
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
        return result;
    }

    /**
     * Returns the pixel count for dp on the given context's screen; a null context is accepted
     * rather than rejected.
     */
    public final int dpToPx(Context context, float dp) {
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
        int result;
        if (context == null) {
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
            // Without a context, fall back to a fixed density of 1.5
            result = scaleToPx(1.5f, dp);
        } else {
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
            // The density is the display's scale factor per dp, so a density of 2.0 gives 2 px for
            // each dp.
            Resources resources = context.getResources();
            result = scaleToPx(resources.getDisplayMetrics().density, dp);
        }
        return result;
    }

}
