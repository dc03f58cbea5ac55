/*
 * Abstract base for support-library fragments: it inflates the subclass layout, lets the subclass
 * bind views, and defers loading until the fragment is both visible and has a view. Three flags
 * drive this. setUserVisibleHint records visibility, onViewCreated and onDestroyView track the
 * view, and both setUserVisibleHint and onResume call lazyLoadIfReady, which runs loadData at most
 * once per instance. Subclasses supply getLayoutId, initView and loadData. setActivity stores a
 * host Activity apart from the framework's attach callbacks, and onDestroyView empties an optional
 * view cache.
 */
package com.belbera.android.application.config;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {
    /**
     * Becomes true just before the single loadData call and is never reset, not even by
     * onDestroyView. A rebuilt view therefore does not trigger a second load.
     */
    private boolean loaded;
    /**
     * Starts false and changes only in setUserVisibleHint. A fragment that never receives a true
     * hint never loads, even though Fragment's own visibility hint defaults to visible.
     */
    private boolean userVisible;
    /**
     * Set in onViewCreated and cleared in onDestroyView.
     */
    private boolean viewCreated;
    /**
     * Instance string written by setTag. Every other assignment to it in this class stores the
     * value it starts with.
     */
    private String tag = "111";

    /**
     * Intrinsics rejects null before the assignment.
     */
    public final void setTag(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.tag = value;
    }

    /**
     * Set only through setActivity; onAttach does not fill it, so getHostActivity returns null
     * until a caller sets it.
     */
    private Activity activity;

    public final Activity getHostActivity() {
        return this.activity;
    }

    /**
     * Layout resource that onCreateView inflates; an id that does not resolve makes inflation
     * throw.
     */
    protected abstract int getLayoutId();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. With true, inflate would return container instead of the new view.
        View view = inflater.inflate(this.getLayoutId(), container, false);
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        // initView runs on the freshly inflated view before it is returned, which is before
        // onViewCreated. viewCreated is still false during initView, so no load can start from it.
        this.initView(view);
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        return view;
    }

    /**
     * Called once per created view, so it runs again whenever the view is rebuilt after
     * onDestroyView.
     */
    public abstract void initView(View view);

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        // Setting this flag does not call lazyLoadIfReady. A fragment that was already visible
        // loads on the following onResume instead.
        this.viewCreated = true;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        // Stores the new hint and then tries to load. A false hint never loads but leaves loaded
        // unchanged, so hiding and showing again does not reload.
        super.setUserVisibleHint(isVisibleToUser);
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        this.userVisible = isVisibleToUser;
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        this.lazyLoadIfReady();
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

    }

    public void onResume() {
        super.onResume();
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        // Second entry point to the load check, covering fragments whose true hint arrived before
        // their view existed.
        this.lazyLoadIfReady();
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

    }

    /**
     * Subclass data fetch, run at most once per instance through lazyLoadIfReady on whichever
     * thread called setUserVisibleHint or onResume.
     */
    public abstract void loadData();

    // Loads data only once, after the view exists and the fragment is visible to the user.
    private void lazyLoadIfReady() {
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        // Example: the hint arrives as true before the view exists (userVisible true, viewCreated
        // false), so nothing runs. onViewCreated then sets viewCreated, and the next onResume
        // finds all three conditions met and loads. A later true hint finds loaded already true
        // and returns.
        if (!this.loaded && this.userVisible && this.viewCreated) {
            // Set before loadData runs. If loadData throws or re-enters this check, for example by
            // calling setUserVisibleHint, the load does not run again.
            this.loaded = true;
            if (StoragePaths.isDebug()) {
                this.tag = "111";
            }

            this.loadData();
            if (StoragePaths.isDebug()) {
                this.tag = "111";
            }

        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        // Adds no behavior over Fragment; the data load is not tied to this callback.
        super.onActivityCreated(savedInstanceState);
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

    }

    public void onDestroy() {
        // Forwards to Fragment. A subclass override must still call super, or Fragment throws
        // SuperNotCalledException.
        super.onDestroy();
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

    }

    public final void setActivity(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // Null is rejected through Intrinsics. onDetach does not clear this field, so
        // getHostActivity keeps returning it after detachment.
        this.activity = activity;
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards the result to Fragment; request and result codes are not handled here.
        super.onActivityResult(requestCode, resultCode, data);
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

    }

    public void onAttachFragment(Fragment fragment) {
        // Forwards child-fragment attachment to Fragment without extra handling.
        super.onAttachFragment(fragment);
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

    }

    public void onAttach(Context context) {
        // Neither stores context nor sets activity. Hosts must call setActivity separately for
        // getHostActivity to return non-null.
        super.onAttach(context);
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

    }

    public void onDestroyView() {
        super.onDestroyView();
        // Cleared right after super, so a hint change before the next onViewCreated cannot start a
        // load. The view cache is emptied last.
        this.viewCreated = false;
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        this.clearViewCache();
    }

    public void onDetach() {
        // Forwards to Fragment; activity and loaded keep their values.
        super.onDetach();
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

    }

    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        // Passes the XML inflation attributes to Fragment unchanged.
        super.onInflate(context, attrs, savedInstanceState);
        if (StoragePaths.isDebug()) {
            this.tag = "111";
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private HashMap viewCache;
    /**
     * Empties the map but keeps it, so it can be refilled once the view is recreated. Does nothing
     * while the map is null.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
