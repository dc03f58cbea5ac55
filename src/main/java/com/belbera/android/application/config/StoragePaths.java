/*
 * Resolves the app's external-storage paths once, when the class is first initialized, and offers
 * flags that return false. Other classes call isDebug() as a guard. Invoking any static method
 * here initializes the class, so the first such call also runs the static block that reads
 * Environment.
 */
package com.belbera.android.application.config;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class StoragePaths {

    static  String marker = "111";
    public static final String dcimDir;
    public static final String cameraDir;
    public static final String appDir;
    public static final String autoHairPath;
    public static final String dcimCameraDir;

    /**
     * Created during class initialization before the static block runs, so the path fields are
     * still unassigned while its constructor executes.
     */
    public static final StoragePaths INSTANCE = new StoragePaths();

    /** The same flag as isDebug(), read as a field from Kotlin. */
    public static final boolean isDebug = false;

    // Always false, so every block guarded by it is skipped.
    public static boolean isDebug() {
        return false;
    }

    /**
     * Returns false on every call, as does shouldTag; onTagged does nothing.
     */
    public static boolean isAvailable() {
        return false;
    }

    public static boolean shouldTag() {
        return false;
    }

    public static void onTagged() {
    }

    public static void runStringLoop() {
        if (StoragePaths.isDebug()) {
            marker = "111";
            String str = "1";
            marker = "111";

            // Trace: str grows from "1" through "10" and "101" to "101234" before index reaches 5,
            // so it is not equal to "ddddd".
            for(int index = 0; index < 5; str = str + String.valueOf(index++)) {
            }
            marker = "111";

            if (str.equals("ddddd")) {
                Log.d("GAGAGA", String.valueOf(str));
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
        }

    }

    public static void runFloatLoop() {
        if (StoragePaths.isDebug()) {
            marker = "111";
            float ss = 0.5F;
            marker = "111";
            // Adding 0 through 4 takes ss through 0.5, 1.5, 3.5, 6.5 and 10.5, so the -1.0
            // comparison is false.
            for (int index = 0; index < 5; index++) {
                ss += (float) index;
            }
            marker = "111";

            if (ss == -1.0F) {
                marker = "111";
                Log.d("GAGAGA", String.valueOf(ss));
                marker = "111";
            }

            if (StoragePaths.isDebug()) {
                marker = "111";
            }
        }

    }

    static {
        // Example: with root "/storage/emulated/0", dcimDir is "/storage/emulated/0/DCIM" and
        // cameraDir is "/storage/emulated/0/DCIM/Camera". Unlike appDir, neither depends on the
        // mount state.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcimDir = dcim.getAbsolutePath();
        cameraDir = dcimDir + File.separator + "Camera";
        // Falls back to "/sdcard" unless the state is "mounted". For example, root
        // "/storage/emulated/0" gives "/storage/emulated/0/Belbera/", trailing separator included.
        appDir = (Environment.getExternalStorageState().equals("mounted") ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/sdcard") + File.separator + "Belbera" + File.separator;

        // No separator is added because appDir ends with one, giving ".../Belbera/autohair".
        autoHairPath = appDir + "autohair";
        // Built from the storage root with literal slashes and no mount check; String.valueOf
        // yields the File's path. For root "/storage/emulated/0" it gives
        // "/storage/emulated/0/DCIM/Camera".
        dcimCameraDir = String.valueOf(Environment.getExternalStorageDirectory()) + "/DCIM/Camera";
    }
}
