// Stand-in for the ad service's loader: ads are not rebuilt; each load is answered on the main
// thread with a plain placeholder ad.
package com.android.air.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.android.facebookads.b;
import com.facebook.android.facebookads.c;
import com.facebook.android.facebookads.d;
import com.facebook.android.facebookads.e;
import com.facebook.android.facebookads.f;

public final class a_2 {
    private a_2() {
    }

    public static final class a_5 {
        private static final a_5 instance = new a_5();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        /** The loader. */
        public static a_5 a() {
            return instance;
        }

        /** Loads a fullscreen ad. */
        public void a(Activity activity, String placementId, final d listener) {
            mainHandler.post(() -> listener.a(new c()));
        }

        /** Loads a banner ad shown with the given layout. */
        public void a(Activity activity, String placementId, final int layoutId, final f listener) {
            mainHandler.post(() -> listener.a(new e(layoutId)));
        }

        /** Loads a native ad. */
        public void a(Activity activity, String placementId, final b listener) {
            mainHandler.post(() -> listener.a(new com.facebook.android.facebookads.a_2()));
        }
    }
}
