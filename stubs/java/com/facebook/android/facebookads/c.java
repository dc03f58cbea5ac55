// Stand-in for the ad service's fullscreen ad: showing it shows nothing.
package com.facebook.android.facebookads;

public class c {
    /** Shows the ad: the stand-in shows nothing. */
    public void b() {
    }
}
