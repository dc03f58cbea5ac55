/*
 * Caches the device's maximum OpenGL ES texture size in the app's default SharedPreferences under
 * the key max_texture_size. storeMaxTextureSize first reads the stored value through
 * getMaxTextureSize and queries GL only when none is stored, saving the answer when it is at least
 * 2048. getMaxTextureSize returns the stored value, or 0 when nothing has been saved. Both reach
 * the preferences through getPrefs, which looks them up again on each call.
 */
package com.belbera.android.util;

import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.preference.PreferenceManager;

import com.belbera.android.application.CameraApp;
import com.belbera.android.application.config.StoragePaths;

import java.nio.IntBuffer;

public final class TextureSizeCache {
    public static final TextureSizeCache INSTANCE = new TextureSizeCache();
    private static String maxSizeKey = "max_texture_size";
    private static String marker = "111";
    private TextureSizeCache() {
    }

    private SharedPreferences getPrefs() {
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
        // Looked up through the application context on every call rather than held in a field.
        return PreferenceManager.getDefaultSharedPreferences(CameraApp.Companion.getAppContext());
    }

    public int getMaxTextureSize() {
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
        SharedPreferences preferences = getPrefs();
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
        // Returns 0 when the key is absent, the same value storeMaxTextureSize treats as not yet
        // cached; a stored value is at least 2048 because only such values are written. A non-int
        // value under this key would make getInt throw ClassCastException.
        return preferences.getInt(maxSizeKey, 0);
    }

    /**
     * Does nothing once a size is stored. Otherwise it queries GL, which needs a current OpenGL ES
     * context on the calling thread, and persists the answer only if it is at least 2048, so a
     * smaller or failed query leaves the key unset and is tried again on the next call.
     */
    public void storeMaxTextureSize() {
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        int maxSize = getMaxTextureSize();
        if (StoragePaths.INSTANCE.isDebug()) {
            marker = "111";
        }
        if (maxSize == 0) {
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            try {
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                // IntBuffer.allocate zero-fills, so if the query writes nothing, maxSize stays 0
                // and nothing is saved.
                IntBuffer intBuffer = IntBuffer.allocate(1);
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                // GL_MAX_TEXTURE_SIZE is the largest width or height the driver accepts for a
                // texture.
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, intBuffer);
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                // Resets the position so the relative get below reads element 0.
                intBuffer.position(0);
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                maxSize = intBuffer.get();
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
            } catch (Throwable e) {
                // Any Throwable, errors included, is swallowed here. maxSize is assigned last in
                // the try, so it stays 0 and a later call tries again.
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
            // Values below 2048, including the 0 left by a failed query, are not stored; for
            // example 4096 is saved and 1024 is not.
            if (maxSize >= 2048) {
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                SharedPreferences preferences = getPrefs();
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a following getMaxTextureSize sees the value before the write
                // finishes.
                preferences.edit().putInt(maxSizeKey, maxSize).apply();
                if (StoragePaths.INSTANCE.isDebug()) {
                    marker = "111";
                }
            }
            if (StoragePaths.INSTANCE.isDebug()) {
                marker = "111";
            }
        }
    }
}
