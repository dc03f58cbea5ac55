/*
 * Holds the texture rotation and corner-order enums, and converts a rectangle in view space into a
 * quad's vertex positions.
 */
package com.belbera.android.util;

import android.graphics.RectF;

/**
 * The texture orientation types and the crop coordinates of a rectangle drawn inside the view.
 */
public final class Textures {
    private Textures() {
    }

    public enum Rotation {
        NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
    }

    /**
     * Corner orders of a quad ABCD, where A is bottom-left, B bottom-right, C top-right and D
     * top-left. ABDC is the triangle-strip order of the renderer's quad.
     */
    public enum FlipMode {
        ABDC
    }

    public static final class CropCoords {
        private CropCoords() {
        }

        /**
         * The rectangle, given in view pixels with y down, as x,y vertex coordinates in -1..1 for a
         * view of width by height, its corners in the given order.
         */
        public static float[] getCropCoords(RectF rect, int width, int height, FlipMode mode) {
            // Example for a 200 by 100 view and a rect of 50,25,150,75: left is -0.5, right 0.5,
            // top 1 - 0.5 = 0.5 and bottom 1 - 1.5 = -0.5. The y values are flipped because view y
            // grows downward while GL y grows upward. A zero width or height gives infinite or NaN
            // values, not an exception.
            float left = rect.left / width * 2 - 1;
            float right = rect.right / width * 2 - 1;
            float top = 1 - rect.top / height * 2;
            float bottom = 1 - rect.bottom / height * 2;
            // The corners come out as A, B, D, C, which is the ABDC order.
            return new float[] {left, bottom, right, bottom, left, top, right, top};
        }
    }
}
