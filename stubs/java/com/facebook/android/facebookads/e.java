// Stand-in for the ad service's banner ad: ads are not rebuilt, this shows the requested layout.
package com.facebook.android.facebookads;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e {
    private final int layoutId;

    public e(int layoutId) {
        this.layoutId = layoutId;
    }

    /** Shows the ad in the container: the banner layout named by the request. */
    public void a(ViewGroup container) {
        container.addView(LayoutInflater.from(container.getContext()).inflate(layoutId, container, false));
    }

    /** A plain grey placeholder, 50dp high across the container. */
    static void addPlaceholder(ViewGroup container) {
        View view = new View(container.getContext());
        view.setBackgroundColor(Color.LTGRAY);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * container.getResources().getDisplayMetrics().density));
    }
}
