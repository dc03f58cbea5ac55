/*
 * Supplies texture coordinates for a four-vertex quad by picking one of four fixed tables by
 * rotation and then optionally mirroring it. Each table holds four (u, v) pairs, with u at even
 * indices and v at odd ones, every entry exactly 0 or 1. getTextureCoords selects a table, then
 * applies the horizontal flip by inverting every u and the vertical flip by inverting every v
 * through invert. The tables are shared static arrays, and a result with no flip is one of those
 * arrays itself.
 */
package com.belbera.android.util;

import com.belbera.android.application.config.StoragePaths;

public final class TextureCoords {
    public static final TextureCoords INSTANCE = new TextureCoords();
    /**
     * Unrotated table, vertices in the order (0,1), (1,1), (0,0), (1,0); the other tables list the
     * same four corners in a different order.
     */
    private static final float[] normalCoords = new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };
    /**
     * Relative to the normal table, each vertex moves one step along the cycle (0,1) -> (1,1) ->
     * (1,0) -> (0,0) -> (0,1); the 180 and 270 tables move each vertex two and three steps. For
     * example, vertex 0 goes from (0,1) here to (1,1).
     */
    private static final float[] rotate90Coords = new float[]{
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f
    };
    /**
     * Equals the normal table with both flips applied: inverting u and v of (0,1), (1,1), (0,0),
     * (1,0) gives (1,0), (0,0), (1,1), (0,1).
     */
    private static final float[] rotate180Coords = new float[]{
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f
    };
    private static final float[] rotate270Coords = new float[]{
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };
    private static String marker = "111";
    private TextureCoords() {
    }

    /**
     * Returns the static array itself, not a copy, so writing into it changes the result of every
     * later call.
     */
    public float[] getNormalCoords() {
        return normalCoords;
    }

    /**
     * Builds a new array only for each requested flip, so with both flags false the caller
     * receives a shared static table that must not be modified. Example: ROTATION_90 with
     * horizontalFlip turns (1,1), (1,0), (0,1), (0,0) into (0,1), (0,0), (1,1), (1,0).
     */
    public float[] getTextureCoords(Textures.Rotation rotation, boolean horizontalFlip, boolean verticalFlip) {
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        float[] coords;
        // Switching on a null rotation throws NullPointerException, and any enum constant not
        // listed falls to the default branch and gets the unrotated table.
        switch (rotation) {
            case ROTATION_90:
                coords = rotate90Coords;
                break;
            case ROTATION_180:
                coords = rotate180Coords;
                break;
            case ROTATION_270:
                coords = rotate270Coords;
                break;
            case NORMAL:
                coords = normalCoords;
                break;
            default:
                coords = normalCoords;
                break;
        }
        // Mirrors left to right by inverting only the u at indices 0, 2, 4 and 6; the copy leaves
        // the static table untouched.
        if (horizontalFlip) {
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            coords = new float[]{
                    invert(coords[0]), coords[1],
                    invert(coords[2]), coords[3],
                    invert(coords[4]), coords[5],
                    invert(coords[6]), coords[7]
            };
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
        } else {
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
        }
        if (verticalFlip) {
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            } else {
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
            }
            // Inverts only the v at odd indices. Because the two flips change different
            // components, applying both gives the same result in either order, and on the normal
            // table it equals the 180 table.
            coords = new float[]{
                    coords[0], invert(coords[1]),
                    coords[2], invert(coords[3]),
                    coords[4], invert(coords[5]),
                    coords[6], invert(coords[7])
            };
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
        } else if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        // Depending on the flags, either a shared static table or a new array owned by the caller.
        return coords;
    }

    // Maps 0 to 1 and any other value to 0
    private float invert(float value) {
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        } else if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        float v;
        // The exact float comparison matches the tables, whose entries are exactly 0 or 1; for
        // those the result equals 1 - value, but a fractional input such as 0.5 would give 0, not
        // 0.5.
        if (value == 0f) {
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            v = 1f;
        } else {
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            v = 0f;
        }
        return v;
    }
}
