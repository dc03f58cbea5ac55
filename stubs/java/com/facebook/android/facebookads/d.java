// Stand-in for the ad service's fullscreen ad listener.
package com.facebook.android.facebookads;

public interface d {
    /** Clicked. */
    void a();

    /** Closed. */
    void b();

    /** Failed, with the reason. */
    void a(String message);

    /** Loaded. */
    void a(c ad);
}
