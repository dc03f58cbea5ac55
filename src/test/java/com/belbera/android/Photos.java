/*
 * Test helpers for the gallery tests. They register the photo store provider and can grant storage
 * permission. They also write small synthetic photos with chosen names and times into a folder and
 * index them in the store. Finally they pump the main looper until a condition holds. Tests call
 * setUpStore first, then take, then start the activity, then waitFor its asynchronous results.
 */
package com.belbera.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.belbera.android.application.config.StoragePaths;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.PhotoStoreProvider;

/** Test setup: the photo store, storage permission, photos taken into a folder, and waiting. */
public final class Photos {
    private Photos() {
    }

    public static void setUpStore(boolean granted) {
        // Registers the provider under the "media" authority, so content resolver calls to that
        // authority reach the test store.
        Robolectric.setupContentProvider(PhotoStoreProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            // When granted is false the permission is left ungranted.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /** Writes a photo with a dark top half (hair) over a light face into the folder and adds it to the store. */
    public static File take(String folder, String name, long time) throws IOException {
        File dir = new File(folder);
        // The result of mkdirs is ignored because the folder may already exist from an earlier
        // take.
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 190, 160));
        Paint hair = new Paint();
        hair.setColor(Color.rgb(40, 30, 20));
        // The dark band covers the top 50 of the 160 rows; the rest keeps the light base color.
        canvas.drawRect(0, 0, 120, 50, hair);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the extension: .png gives PNG and anything else gives JPEG. PNG
            // ignores the quality value of 90.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The modification time is set before the file is handed to the store.
        file.setLastModified(time);
        PhotoStoreProvider.addImage(RuntimeEnvironment.getApplication().getContentResolver(), file);
        return file;
    }

    public static File take(String name, long time) throws IOException {
        return take(StoragePaths.dcimCameraDir, name, time);
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 seconds of wall-clock time. A condition that already holds returns at
        // once without idling the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round advances the paused main looper by 16 ms of its own clock and runs the
            // tasks that come due. It then sleeps 5 ms of real time so background threads can post
            // their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
