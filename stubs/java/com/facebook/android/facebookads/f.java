// Stand-in for the ad service's banner ad listener.
package com.facebook.android.facebookads;

public interface f {
    /** Clicked. */
    void a();

    /** Failed, with the reason. */
    void a(String message);

    /** Loaded. */
    void a(e ad);
}
