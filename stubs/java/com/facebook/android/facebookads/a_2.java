// Stand-in for the ad service's native ad: ads are not rebuilt, this shows a plain placeholder.
package com.facebook.android.facebookads;

import android.view.ViewGroup;

public class a_2 {
    /** Shows the ad in the container: a plain grey placeholder view. */
    public void a(ViewGroup container) {
        e.addPlaceholder(container);
    }
}
