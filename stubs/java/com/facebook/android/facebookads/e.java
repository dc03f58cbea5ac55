// Stand-in for the ad service's banner ad: ads are not rebuilt, this shows the requested layout.
package com.facebook.android.facebookads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e {
    private final Context context;
    private final int layoutId;

    public e(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /** Shows the ad in the container: the banner layout named by the request. */
    public void a(ViewGroup container) {
        container.addView(LayoutInflater.from(context).inflate(layoutId, container, false));
    }

    static View placeholder(Context context) {
        View view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
