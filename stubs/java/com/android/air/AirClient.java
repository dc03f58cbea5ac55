// Stand-in for the ad service's client: ads are not rebuilt, so its start does nothing.
package com.android.air;

import android.content.Context;

public final class AirClient {
    public static final Companion Companion = new Companion();
    private static final AirClient instance = new AirClient();

    private AirClient() {
    }

    /** Starts the ad service for the app. */
    public void init(Context context, String key) {
    }

    public static final class Companion {
        private Companion() {
        }

        public AirClient getInstance() {
            return instance;
        }
    }
}
