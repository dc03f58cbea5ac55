/*
 * Sets up process-wide services for the app. attachBaseContext fills a NotificationConfig from
 * string resources and passes it to NotificationHelper, then onCreate stores the application as a
 * static Context and initializes the Stasm SDK and AirClient. Android calls attachBaseContext
 * before onCreate, so the notification helper is initialized while appContext is still null.
 * Static accessors and the Companion expose that context, a Handler bound to the main looper, and
 * a shared static tag string that several setters overwrite.
 */
package com.belbera.android.application;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.android.air.AirClient;
import com.android.air.config.NotificationConfig;
import com.android.air.notification.NotificationHelper;
import com.aplus.stasm.StasmSDKHelper;
import com.belbera.android.R;
import com.belbera.android.activity.GalleryActivity;
import com.belbera.android.application.config.StoragePaths;

public final class CameraApp extends Application {

    /**
     * Holds this Application for the whole process and is assigned in onCreate. Reads made before
     * that, including any from attachBaseContext, see null.
     */
    public static Context appContext;

    /**
     * Shared mutable string written by setTag, printTag and the Companion's setTag and log. The
     * last write wins.
     */
    public static String tag = "111";

    /**
     * Built during class initialization from Looper.getMainLooper(), which is available on any
     * thread. It therefore posts to the main thread whichever thread first touches CameraApp.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Per-instance string. Every assignment to it in this class stores the same "111" it starts
     * with, so its value never changes.
     */
    private String mode = "111";

    /**
     * Only instance of the nested holder. Its constructor is private, but the enclosing class may
     * still call it.
     */
    public static final Companion Companion = new Companion();

    /**
     * Delegates to the Companion, so it reads the same field and returns null until onCreate has
     * run.
     */
    public static final Context getAppContext() {
        return Companion.getAppContext();
    }

    /**
     * Assigns tag with no null check, unlike Companion.setTag, which rejects null.
     */
    public static final void setTag(String value) {
        tag = value;
    }

    /**
     * Writes tag exactly as setTag does; nothing is printed or logged.
     */
    public static final void printTag(String value) {
        tag = value;
    }

    public static final Handler getMainHandler() {
        return mainHandler;
    }

    public void onCreate() {
        super.onCreate();
        // appContext is assigned first, so code run during the two SDK initializations below
        // already sees a non-null context. StasmSDKHelper is initialized before AirClient.
        appContext = this;
        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        StasmSDKHelper.init(this);
        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        // Initializes the AirClient singleton with the application and a fixed key string. Since
        // onCreate runs once per process, this happens on each process start.
        AirClient.Companion.getInstance().init(this, "YOUR_API_KEY");
        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        // When base is null, all notification setup is skipped and NotificationHelper stays
        // uninitialized.
        if (base != null) {
            if (StoragePaths.isDebug()) {
                this.mode = "111";
            }

            Resources resources = base.getResources();
            if (StoragePaths.isDebug()) {
                this.mode = "111";
            }

            NotificationConfig config = new NotificationConfig();
            if (StoragePaths.isDebug()) {
                this.mode = "111";
            }

            // Title, channel name and app name all come from R.string.app_name and the body from
            // R.string.notic_content. GalleryActivity is named as the target activity, and debug
            // is switched off.
            config.setDebug(false);
            String text = resources.getString(R.string.app_name);
            config.setTitle(text);
            text = resources.getString(R.string.notic_content);
            config.setContent(text);
            config.setIcon(R.mipmap.notic_icon);
            config.setTargetActivity(GalleryActivity.class);
            text = resources.getString(R.string.app_name);
            config.setChannelName(text);
            text = resources.getString(R.string.app_name);
            config.setAppName(text);
            if (StoragePaths.isDebug()) {
                this.mode = "111";
            }

            // Runs only after every config field is set. It passes base because appContext has not
            // yet been assigned at this point in startup.
            NotificationHelper.Companion.getInstance().init(base, config);
            if (StoragePaths.isDebug()) {
                this.mode = "111";
            }
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

        if (StoragePaths.isDebug()) {
            this.mode = "111";
        }

    }

    /**
     * Plain-Java holder shaped like Kotlin companion members: accessors for appContext and tag,
     * plus a helper that posts work to the main thread.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Intrinsics throws if value is null, so tag is never set to null through this path.
         */
        public final void setTag(String value) {
            Intrinsics.checkParameterIsNotNull(value, "<set-?>");
            CameraApp.tag = value;
        }

        public final Context getAppContext() {
            return CameraApp.appContext;
        }

        /**
         * Stores value in tag and does not write anything to the log.
         */
        public final void log(String value) {
            CameraApp.tag = value;
        }

        /**
         * Queues runnable on the main looper and returns at once without waiting. Even when called
         * on the main thread, the runnable runs on a later loop pass rather than inline. A null
         * runnable throws before anything is posted.
         */
        public final void runOnMainThread(Runnable runnable) {
            Intrinsics.checkParameterIsNotNull(runnable, "runnable");
            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            CameraApp.getMainHandler().post(runnable);
            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                this.setTag("111");
            }

        }

    }
}
