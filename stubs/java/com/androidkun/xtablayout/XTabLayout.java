// Stand-in for the XTabLayout tab strip: one tab a page of a ViewPager, titled with its page title.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a listener that hears a(tab) on selection, b(tab) on unselection, c(tab) on reselection. */
    public void a(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /** Makes one tab a page of the pager's adapter; a tapped tab selects its page and paging its tab. */
    public void setupWithViewPager(final ViewPager viewPager) {
        removeAllViews();
        tabs.clear();
        selected = null;
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final Tab tab = new Tab(i, new TextView(getContext()));
            tab.view.setText(adapter.getPageTitle(i));
            tab.view.setGravity(Gravity.CENTER);
            tab.view.setOnClickListener(v -> {
                if (tab == selected) {
                    select(tab);
                } else {
                    viewPager.setCurrentItem(tab.position);
                }
            });
            addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(tabs.get(position));
            }
        });
        if (!tabs.isEmpty()) {
            select(tabs.get(viewPager.getCurrentItem()));
        }
    }

    private void select(Tab tab) {
        Tab previous = selected;
        selected = tab;
        for (Tab each : tabs) {
            // Colours are fixed here, and no indicator is drawn. The real XTabLayout takes its tab
            // text and indicator colours from its XML attributes and draws an indicator under the
            // selected tab.
            each.view.setTextColor(each == tab ? Color.rgb(240, 120, 40) : Color.DKGRAY);
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (previous == tab) {
                listener.c(tab);
            } else {
                if (previous != null) {
                    listener.b(previous);
                }
                listener.a(tab);
            }
        }
    }

    public static final class Tab {
        private final int position;
        private final TextView view;

        Tab(int position, TextView view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        /** Selected. */
        void a(Tab tab);

        /** Unselected. */
        void b(Tab tab);

        /** Reselected. */
        void c(Tab tab);
    }
}
