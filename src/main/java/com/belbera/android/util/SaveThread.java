package com.belbera.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.belbera.android.activity.TimeMachineActivity;
import com.belbera.android.application.config.StoragePaths;

import java.io.File;

/**
 * Worker that registers an already-written JPEG with the media store and reports the resulting Uri
 * to an optional callback.
 */
public final class SaveThread extends Thread {

    final Activity activity;

    final String name;

    final File file;

    final Bitmap bitmap;

    // May be null; then no one is told about the result
    final TimeMachineActivity.SaveCallback callback;

    SaveThread(Activity activity, String name, File file, Bitmap bitmap, TimeMachineActivity.SaveCallback callback) {
        this.activity = activity;
        this.name = name;
        this.file = file;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        // This runs on this worker thread, not the caller's. Date taken is the time of
        // registration, and there is no location and orientation 0. The file length is narrowed to
        // int here.
        Uri uri = ImageSaver.INSTANCE.insertImage(this.activity, this.name, "image/jpeg", System.currentTimeMillis(), null, 0, (int)this.file.length(), this.file.getAbsolutePath(), this.bitmap.getWidth(), this.bitmap.getHeight());
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        // When the insert fails, the callback is told so with an empty Uri.
        if(uri != null) {
            if(this.callback != null) {
                // This runs on the worker thread. A callback that touches views must move to the
                // UI thread itself.
                this.callback.onSaved(true, uri);
            }
        } else if(this.callback != null) {
            this.callback.onSaved(false, Uri.EMPTY);
        }

        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
    }
}
