// Stand-in for the ad service's native ad listener.
package com.facebook.android.facebookads;

public interface b {
    /** Clicked. */
    void a();

    /** Failed, with the reason. */
    void a(String message);

    /** Loaded. */
    void a(a_2 ad);
}
