/*
 * Shows the images of the camera folder as a four-column grid built by PhotoGrouper.groupByDate,
 * with an empty view when the folder has none, and collects the photos the user picks. A load runs
 * on an AsyncTask: the worker queries the folder and groups it into albums, then onPostExecute on
 * the main thread builds or updates PhotoGalleryAdapter and sets the empty view. The loading flag
 * ties loadPhotos, loadData, onResume, setUserVisibleHint and onPause together, allowing one load
 * per resumed period that onPause re-arms. Selection callbacks from the adapter fill
 * selectedPhotos, which setEditMode empties on each real mode change. initView must run before any
 * load finishes, because the task's callbacks use the views it finds.
 */
package com.belbera.android.album;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belbera.android.R;
import com.belbera.android.application.CameraApp;
import com.belbera.android.application.config.BaseFragment;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.filter.image.source.MediaFile;
import com.belbera.android.gallery.adapter.GridItemDecoration;
import com.belbera.android.gallery.adapter.PhotoGalleryAdapter;
import com.belbera.android.media.PhotoGroup;
import com.belbera.android.util.PhotoGrouper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册本地图片预览窗口
 */
public final class MyAlbumFragment extends BaseFragment {

    /**
     * Written only by debugLog, from both the main thread and the load tasks' worker threads.
     */
    private String debugTag;

    /**
     * Only overwrites debugTag with the given value. Every call in this class passes the same
     * fixed marker, so repeated calls leave the same value behind.
     */
    private void debugLog(String value) {
        debugTag = value;
    }


    /**
     * Always returns my_album_fragment_layout. The isDebug blocks do not affect the result.
     */
    @Override
    protected int getLayoutId() {
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // The layout must contain rlv_bum_list and rl_no_photos, which initView looks up and the
        // load tasks later use without checks.
        return R.layout.my_album_fragment_layout;
    }


    /**
     * Read from the "type_album_or_edit" argument in initView and passed unchanged to
     * PhotoGalleryAdapter.
     */
    private int albumType;
    /**
     * Created by the first initAdapter call, which only a finished load makes. setEditMode,
     * loadPhotos' task and the catch block all branch on whether it is still null.
     */
    private PhotoGalleryAdapter adapter;
    /**
     * Replaced as a whole by each load. It stays null until the first doInBackground finishes.
     */
    private List<PhotoGroup> albums;
    /**
     * Null means not loaded yet and an empty list means loaded with no images. updateEmptyView
     * tells the two apart.
     */
    private ArrayList<MediaFile.PhotoSourceBean> photos;
    /**
     * A four-column grid built in initView and set on recyclerView before any adapter exists.
     */
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Toggled only by updateEmptyView, after each finished load.
     */
    private LinearLayout emptyView;
    /**
     * Starts false. Only setEditMode changes it, and isEditMode only reads it.
     */
    private boolean editMode = false;

    /**
     * Returns the edit-mode flag and has no other effect.
     */
    public final boolean isEditMode() {
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        return editMode;
    }

    /**
     * Selected beans in the order they were picked. It is final, so the same list object is handed
     * to every listener call.
     */
    private final ArrayList<MediaFile.PhotoSourceBean> selectedPhotos = new ArrayList<MediaFile.PhotoSourceBean>();
    /**
     * Read afresh in every selection callback, so a listener set or replaced after the adapter was
     * built still receives later changes.
     */
    private MyAlbumFragment.OnSelectionChangedListener listener;

    /**
     * Passing null turns off selection callbacks. Selection is still tracked in selectedPhotos.
     */
    public final void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Switches selection mode. A real change stores the flag, passes it to the adapter if one
     * exists, sets selectState and empties selectedPhotos. Example: with edit mode on and three
     * photos picked, setEditMode(true) returns at once and keeps all three, while
     * setEditMode(false) turns the mode off and leaves zero picked, with no listener call.
     */
    public final void setEditMode(boolean enabled) {

        // Each isDebug block in this method only calls debugLog, so none of them changes the mode,
        // the adapter or the selection.
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // Setting the current mode again does nothing. The selection is not cleared and the
        // adapter is not refreshed.
        if (enabled == this.editMode) {
            return;
        }

        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // The flag changes only after the equality check, so it is written once per real change,
        // before the adapter sees the new mode.
        this.editMode = enabled;
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // The adapter is null until the first load completes. In that case only the editMode field
        // changes.
        if (this.adapter != null) {
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            PhotoGalleryAdapter currentAdapter = this.adapter;
            assert currentAdapter != null;
            // The mode is set before notifyDataSetChanged, so the rebound rows see the new mode.
            currentAdapter.setSelectionMode(enabled);
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            // Read again from the field. It is the same adapter as above, since nothing between
            // the two reads assigns it.
            currentAdapter = this.adapter;
            assert currentAdapter != null;
            currentAdapter.notifyDataSetChanged();
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
        } else {
            // initAdapter never calls setSelectionMode, so an adapter built later is not handed
            // the mode stored here.
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // Fixed marker written on every real mode change. setUserVisibleHint writes a different
        // one.
        selectState = "00000";
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // Every real mode change, on or off, empties the selection. The listener is not told about
        // this, so a caller holding the list sees it become empty.
        this.selectedPhotos.clear();

        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

    }

    /**
     * True from the moment a load task starts until the next onPause.
     */
    private boolean loading;
    /**
     * Public and overwritten with fixed markers by setEditMode and setUserVisibleHint.
     */
    public String selectState;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hide skips both the mode change and the load, and only the selectState write below
        // runs.
        if (isVisibleToUser) {
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            // Becoming visible leaves edit mode, which clears the selection if edit mode was on,
            // and then starts a load.
            this.setEditMode(false);
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            // Goes through loadPhotos, which returns early when the fragment is not added or a
            // load already started in this resumed period. A hint that arrives before attach
            // therefore loads nothing.
            this.loadPhotos();
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
        }

        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // Assigned on every visibility change, shown or hidden, after any reload has been started.
        selectState = "0000aaa";
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

        // Loads only while the fragment is marked visible. If setUserVisibleHint also starts a
        // load in the same resumed period, the loading flag makes the later call return early.
        if (this.getUserVisibleHint()) {
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            this.loadPhotos();
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // Clearing the flag lets the next onResume or visibility change start a new load. A task
        // that is already running is not cancelled, and its onPostExecute still updates the
        // adapter and empty view.
        this.loading = false;
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

    }

    /**
     * Starts a background query of the camera folder and, on the main thread, feeds the result
     * into the adapter, building it the first time, and into the empty view. Example: the first
     * call after onResume finds loading false, starts the task and sets loading to true. A second
     * call before onPause returns at the loading check, and after onPause the next call loads
     * again. Any Throwable thrown while setting up is caught below.
     */
    public final void loadPhotos() {
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        try {

            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            // Returns when the fragment is not attached. The background query needs
            // getHostActivity() as its Context.
            if (!this.isAdded()) {
                return;
            }

            // Guards against starting a second load. The flag is set only after execute() returns
            // and is cleared only in onPause, so once a load starts, later loadPhotos and loadData
            // calls in the same resumed period return here even after that task has finished. A
            // fresh load needs onPause first.
            if (this.loading) {
                return;
            }

            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            (new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    // Runs on the AsyncTask worker thread. It writes photos and albums, which
                    // onPostExecute then reads on the main thread after this method returns. Only
                    // StoragePaths.dcimCameraDir is scanned.
                    photos = MediaFile.PhotoSourceBean.queryImagesInDirectory(getHostActivity(), StoragePaths.dcimCameraDir);

                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    // fragment is only a local alias for MyAlbumFragment.this. Assigning
                    // fragment.albums writes the field that onPostExecute and initAdapter read.
                    MyAlbumFragment fragment = MyAlbumFragment.this;
                    Activity activity = MyAlbumFragment.this.getHostActivity();
                    assert activity != null;
                    // Java asserts are off unless enabled, which is the normal case on Android. A
                    // null photos list or host activity is therefore not stopped here and reaches
                    // groupByDate as it is.
                    ArrayList<MediaFile.PhotoSourceBean> loadedPhotos = photos;
                    assert loadedPhotos != null;
                    // photos is assigned before albums on the same worker thread, so when
                    // onPostExecute runs both fields describe the same query.
                    fragment.albums = PhotoGrouper.groupByDate(activity, loadedPhotos);
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }

                    // The task's result type is Void, so results travel through the photos and
                    // albums fields instead.
                    return null;
                }


                @Override
                protected void onPostExecute(Void v) {
                    super.onPostExecute(v);
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    // An existing adapter is reused and given the new groups. Only the first
                    // completed load builds it through initAdapter.
                    if (adapter != null) {
                        if (StoragePaths.isDebug()) {
                            debugLog("111");
                        }
                        PhotoGalleryAdapter currentAdapter = adapter;
                        assert currentAdapter != null;
                        // The cast is checked at runtime. albums must really be an ArrayList, or
                        // this line throws ClassCastException.
                        currentAdapter.setGroups((ArrayList<PhotoGroup>) albums);
                        if (StoragePaths.isDebug()) {
                            debugLog("111");
                        }
                        // Read from the field rather than currentAdapter. Both refer to the same
                        // adapter, since setGroups does not assign this field.
                        adapter.notifyDataSetChanged();
                        if (StoragePaths.isDebug()) {
                            debugLog("111");
                        }
                    } else {
                        if (StoragePaths.isDebug()) {
                            debugLog("111");
                        }
                        // First completed load: builds the adapter from albums and attaches it to
                        // recyclerView with its decoration and selection callback.
                        initAdapter();
                        if (StoragePaths.isDebug()) {
                            debugLog("111");
                        }
                    }

                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    // Runs after the adapter step, so the empty view matches the photos list this
                    // task just loaded.
                    updateEmptyView();
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }

                }
            }).execute(new Void[0]);
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            // Set only after execute() returns. If building or starting the task throws, the flag
            // stays false and a later call can try again.
            this.loading = true;
        } catch (Throwable ignored) {
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            // On a setup failure, the existing adapter only redraws its current data. Nothing is
            // loaded and the empty view is left unchanged.
            if (this.adapter != null) {
                PhotoGalleryAdapter currentAdapter = this.adapter;
                assert currentAdapter != null;
                currentAdapter.notifyDataSetChanged();
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
        }

        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

    }

    /**
     * Runs the same background query as loadPhotos, but without the isAdded check, and every
     * finished load builds a new adapter instead of updating the existing one. It shares the
     * loading flag with loadPhotos, so only one of the two starts a task per resumed period.
     * Example: loadPhotos runs first after onResume, then loadData returns at its loading check
     * until onPause.
     */
    @Override
    public void loadData() {
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        try {

            if (StoragePaths.isDebug()) {
                debugLog("111");
            }


            if (this.loading) {
                return;
            }

            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            (new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    // Same query and grouping as loadPhotos' task. photos is written before albums
                    // so updateEmptyView sees the list from this query.
                    photos = MediaFile.PhotoSourceBean.queryImagesInDirectory(getHostActivity(), StoragePaths.dcimCameraDir);
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    MyAlbumFragment fragment = MyAlbumFragment.this;
                    Activity activity = MyAlbumFragment.this.getHostActivity();
                    assert activity != null;
                    ArrayList<MediaFile.PhotoSourceBean> loadedPhotos = photos;
                    assert loadedPhotos != null;
                    fragment.albums = PhotoGrouper.groupByDate(activity, loadedPhotos);
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    return null;
                }


                @Override
                protected void onPostExecute(Void v) {
                    super.onPostExecute(v);
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    // Unlike loadPhotos, this always calls initAdapter. Each completed load
                    // installs a new adapter and a new selection callback, while selectedPhotos
                    // keeps its entries.
                    initAdapter();
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    updateEmptyView();
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                }
            }).execute(new Void[0]);
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            // Shared with loadPhotos. Once either method has started a task, the other returns at
            // its loading check until onPause clears the flag.
            this.loading = true;
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
        } catch (Throwable ignored) {
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
        }


        if (StoragePaths.isDebug()) {
            debugLog("111");
        }


    }

    /**
     * Chooses the empty view's visibility from photos alone, and the grid itself is never hidden.
     * Example: a query that finds no images gives size 0, so the view becomes visible. A query
     * that finds 12 images gives size 12, so it is set to GONE.
     */
    private void updateEmptyView() {
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

        // the empty view is only shown for a loaded, empty photo list
        if (this.photos != null && this.photos.size() <= 0) {
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            LinearLayout noPhotosView = this.emptyView;
            assert noPhotosView != null;
            // 0 is View.VISIBLE. This needs emptyView to be set, so initView must have run first.
            noPhotosView.setVisibility(View.VISIBLE);
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
        } else {
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
            LinearLayout noPhotosView = this.emptyView;
            assert noPhotosView != null;
            // 8 is View.GONE. This branch also covers photos == null, which means no load has
            // finished yet.
            noPhotosView.setVisibility(View.GONE);
            if (StoragePaths.isDebug()) {
                debugLog("111");
            }
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
    }

    /**
     * Builds a grid decoration and a new PhotoGalleryAdapter over the current albums, attaches
     * both to recyclerView and wires the selection callback into selectedPhotos. Called from
     * onPostExecute, once per loadPhotos lifetime and on every finished loadData.
     */
    private final void initAdapter() {
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // The decoration is built with the application context, while the adapter below gets the
        // host activity.
        Context context = CameraApp.Companion.getAppContext();
        assert context != null;
        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(context);
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // The builder is given white for every color and 4 for every size, with skip-first, edge
        // and header all turned off.
        GridItemDecoration itemDecoration = builder.setColor(R.color.white).setHorizontalSize(4).setHorizontalColor(R.color.white).setSkipFirst(false).setIncludeEdge(false).setVerticalColor(R.color.white).setVerticalSize(4).setIncludeHeader(false).setSize(4).build();
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        RecyclerView recycler = this.recyclerView;
        assert recycler != null;
        // recyclerView comes from initView, which must run before any load completes.
        recycler.addItemDecoration(itemDecoration);
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // Uses whatever albums the last finished load left, plus albumType from the arguments.
        // That is why this is only called from onPostExecute, after albums has been assigned.
        this.adapter = new PhotoGalleryAdapter((ArrayList) this.albums, this.getHostActivity(), this.albumType);
        recycler = this.recyclerView;
        assert recycler != null;
        // setAdapter replaces any adapter set by an earlier call, and the adapter field now refers
        // to this new one.
        recycler.setAdapter(this.adapter);
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }


        PhotoGalleryAdapter photoAdapter = this.adapter;
        assert photoAdapter != null;
        // Every adapter gets its own callback, but all of them write into the one selectedPhotos
        // list and report to the current listener.
        photoAdapter.setOnPhotoSelectListener((new PhotoGalleryAdapter.OnPhotoSelectListener() {
            @Override
            public final void onPhotoSelected(MediaFile.PhotoSourceBean bean) {
                if (StoragePaths.isDebug()) {
                    debugLog("111");
                }
                // The adapter must update bean.isSelected() before calling back. This branch
                // trusts that flag to choose between adding and removing.
                if (bean.isSelected()) {
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    // add does not check for an existing entry. If the same bean is reported as
                    // selected twice, it appears twice and the count goes up by two.
                    selectedPhotos.add(bean);
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                } else {
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    // remove drops only the first matching entry, and does nothing if the bean is
                    // not in the list.
                    selectedPhotos.remove(bean);
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                }

                if (StoragePaths.isDebug()) {
                    debugLog("111");
                }
                // With no listener set, selection changes are only recorded in selectedPhotos.
                if (listener != null) {
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                    OnSelectionChangedListener selectionListener = listener;
                    assert selectionListener != null;
                    // The listener gets the live selectedPhotos list, not a copy. count is always
                    // its size at the time of the call, and later changes to the selection show up
                    // in the same list object.
                    selectionListener.onSelectionChanged(selectedPhotos.size(), selectedPhotos);
                    if (StoragePaths.isDebug()) {
                        debugLog("111");
                    }
                }

                if (StoragePaths.isDebug()) {
                    debugLog("111");
                }
            }
        }));

        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

    }

    /**
     * Reads the album type from the arguments and wires the grid and the empty view. It must run
     * before any load's onPostExecute, which uses both views, and before initAdapter passes
     * albumType on.
     */
    @Override
    public void initView(View view) {
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        Bundle arguments = getArguments();
        assert arguments != null;
        // Needs fragment arguments. With asserts off, null arguments fail with a
        // NullPointerException at getInt. A missing key gives 0, which is Bundle's default for
        // getInt.
        albumType = arguments.getInt("type_album_or_edit");

        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // Four columns per row.
        this.layoutManager = new GridLayoutManager(this.getHostActivity(), 4);
        // Both views are looked up here. initAdapter and updateEmptyView use them without further
        // checks.
        this.recyclerView = view.findViewById(R.id.rlv_bum_list);
        assert recyclerView != null;
        // Set here, before any adapter exists, so every adapter attached later is laid out in the
        // four-column grid.
        recyclerView.setLayoutManager(this.layoutManager);


        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // If the layout lacks rl_no_photos, emptyView stays null and updateEmptyView fails on its
        // first call.
        this.emptyView = view.findViewById(R.id.rl_no_photos);

        if (StoragePaths.isDebug()) {
            debugLog("111");
        }


    }


    /**
     * Only the superclass call has an effect. The fields and any load task still running are left
     * as they are.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

    }

    /**
     * Beyond the superclass call, only debug markers run. Loading is started from onResume or
     * setUserVisibleHint, not here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

    }

    /**
     * Adds nothing beyond the superclass call. Arguments are read later in initView, not here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

    }

    /**
     * Adds nothing beyond the superclass call and debug markers.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is left to BaseFragment, which uses getLayoutId.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only the superclass call runs, so the grid keeps its four columns after any configuration
     * change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

    }


    @Override
    public void onDestroyView() {
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // Only viewCache is cleared here. recyclerView, emptyView and adapter keep their
        // references.
        super.onDestroyView();
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        // Runs after super.onDestroyView(). The cache is cleared only if it has been created.
        clearViewCache();


    }


    /**
     * After detach, isAdded() is false, so loadPhotos returns before starting a task. loadData has
     * no such check.
     */
    @Override
    public void onDetach() {
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        super.onDetach();
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }

    }


    /**
     * Does no menu work of its own beyond the superclass call.
     */
    @Override
    public void onDestroyOptionsMenu() {
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        super.onDestroyOptionsMenu();
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
        if (StoragePaths.isDebug()) {
            debugLog("111");
        }
    }

    /**
     * Empties the map in place rather than replacing it.
     */
    @Override
    public void clearViewCache() {
        // viewCache may still be null, so the clear is skipped in that case.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }


    /**
     * count always equals selected.size(), and selected is the fragment's own live list.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int count, ArrayList<MediaFile.PhotoSourceBean> selected);
    }

    /**
     * Raw HashMap, and clearViewCache is the only method here that touches it.
     */
    private HashMap viewCache;
}
