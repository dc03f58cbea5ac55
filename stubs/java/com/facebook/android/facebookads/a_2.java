// Stand-in for the ad service's native ad: ads are not rebuilt, this shows a plain placeholder.
package com.facebook.android.facebookads;

import android.content.Context;
import android.view.ViewGroup;

public class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /** Shows the ad in the container: a plain grey placeholder view. */
    public void a(ViewGroup container) {
        container.addView(e.placeholder(context));
    }
}
