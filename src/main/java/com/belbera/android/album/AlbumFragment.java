/*
 * Lists the device's media buckets in a three-column grid. Tapping one fills a second, four-column
 * grid with that bucket's photos, grouped by date. Each load runs as an AsyncTask: the background
 * step writes albumBeans, photos and albums from MediaFile and PhotoGrouper, and the main-thread
 * step hands them to GalleryAdapter or PhotoGalleryAdapter and updates the empty view. The
 * visibility of albumList is the shared mode flag. While it is GONE, isAlbumOpen, setSelectState
 * and hideAlbumList act on the album grid; while it is VISIBLE, they act on the photos. Selections
 * are collected in selectedAlbums and selectedPhotos, reported to SelectionListener, and emptied
 * whenever a selection mode changes.
 */
package com.belbera.android.album;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belbera.android.R;
import com.belbera.android.application.CameraApp;
import com.belbera.android.application.config.BaseFragment;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.filter.image.source.MediaFile;
import com.belbera.android.gallery.adapter.AppsAddItemSpaceDec;
import com.belbera.android.gallery.adapter.GalleryAdapter;
import com.belbera.android.gallery.adapter.GridItemDecoration;
import com.belbera.android.gallery.adapter.PhotoGalleryAdapter;
import com.belbera.android.media.GalleryItem;
import com.belbera.android.media.PhotoGroup;
import com.belbera.android.util.PhotoGrouper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumFragment
    extends BaseFragment {

    /**
     * Callback for selection changes. onSelectionChanged fires when a photo in the open album is
     * selected or deselected; it gets the count and the fragment's own selectedPhotos list, not a
     * copy. onSelectCountChanged fires only for album check changes and gets the new size of
     * selectedAlbums.
     */
    public static interface SelectionListener {
        public abstract void onSelectionChanged(int count, ArrayList<MediaFile.PhotoSourceBean> photos);

        public abstract void onSelectCountChanged(int count);
    }

    /**
     * Callback for album changes. It receives the tapped bucket's name, or the literal "ALL ALBUM"
     * when a reload in onResume finds no date groups for the bucket that was open.
     */
    public static interface AlbumSelectListener {
        public abstract void onAlbumSelected(String albumName);
    }

    /**
     * Three-column grid of buckets, backed by albumAdapter; set up in initView.
     */
    private RecyclerView allList;
    /**
     * Created only by the first completed loadData. After that, loadData reattaches the same
     * instance, and onResume replaces its items through setItems.
     */
    private GalleryAdapter albumAdapter;
    /**
     * Empty-state view. updateEmptyView shows it only when albumBeans has been loaded and holds no
     * entries.
     */
    private LinearLayout emptyView;
    /**
     * Spacing decoration for the photo grid. It is reset when an album opens, when photo selection
     * mode changes and when the photo grid is hidden.
     */
    private GridItemDecoration itemDecoration;
    /**
     * Four-column photo grid. Its visibility decides whether the fragment is in the album-grid
     * state (GONE) or the open-album state (VISIBLE).
     */
    private RecyclerView albumList;
    /**
     * Replaced by a new instance each time loadPhotos completes; onResume only refills the current
     * one.
     */
    private PhotoGalleryAdapter photoAdapter;
    private GridLayoutManager albumLayoutManager;
    /**
     * May stay null; every call site checks it before use.
     */
    private AlbumSelectListener albumSelectListener;
    private SelectionListener selectionListener;
    /**
     * Photo selection mode. It is copied into each new PhotoGalleryAdapter and changed only
     * through setSelectState while the photo grid is visible.
     */
    private boolean selectMode;
    /**
     * Album selection mode. It is changed only through setSelectState while the photo grid is GONE
     * or not yet found.
     */
    private boolean albumSelectMode;
    /**
     * Holds the bucket id (from getBucketId) of the last tapped album, not its display name. It
     * stays null until the first tap, and onResume skips its reload while it is null or empty.
     */
    private String albumName;
    /**
     * Written on a background thread by loadData and onResume, then read in their main-thread
     * post-execute steps and in updateEmptyView.
     */
    private ArrayList<GalleryItem> albumBeans;
    private ArrayList<MediaFile.PhotoSourceBean> photos;
    /**
     * Date groups of the open bucket's photos. They are cleared when another album is tapped, and
     * replaced by the next background load. The cast to ArrayList when handing them to the
     * adapters throws ClassCastException for any other List type.
     */
    private List<PhotoGroup> albums;
    /**
     * Both selection lists are final and only ever mutated, so a listener holding selectedPhotos
     * sees every later add, remove and clear.
     */
    private final ArrayList<GalleryItem> selectedAlbums = (new ArrayList<>());
    private final ArrayList<MediaFile.PhotoSourceBean> selectedPhotos = (new ArrayList<>());
    /**
     * Read from the "type_album_or_edit" argument in initView. It is passed to every bucket query,
     * photo query and adapter constructor; a missing key yields 0.
     */
    private int type;
    private HashMap cache;

    @Override
    protected int getLayoutId() {
        // Both branches return the same layout; the debug check only adds the setTag call.
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        return R.layout.all_album_fragment_layout;
    }

    /** Returns whether the photo list of an opened album is showing. */
    public final boolean isAlbumOpen() {
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        // Before initView has found albumList this returns false, so callers treat the fragment as
        // showing the album grid.
        if (this.albumList != null) {
            if (StoragePaths.isDebug()) {
                setTag("111");
            }
            RecyclerView list;
            if ((list = this.albumList) == null) {
                Intrinsics.throwNpe();
            }

            return list.getVisibility() == View.VISIBLE;
        } else {
            if (StoragePaths.isDebug()) {
                setTag("111");
            }
            return false;
        }
    }

    public final void setAlbumSelectListener(AlbumSelectListener listener) {
        // A null listener is rejected with an exception, so this setter cannot clear a listener
        // once one is set.
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        this.albumSelectListener = listener;
    }

    public final SelectionListener getSelectionListener() {
        return this.selectionListener;
    }

    public final void setSelectionListener(SelectionListener listener) {
        // As with the album listener, a null argument throws instead of removing the current
        // listener.
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        this.selectionListener = listener;
    }

    /**
     * Reports only photo selection mode; album selection mode is tracked separately by
     * isAlbumSelectMode.
     */
    public final boolean isSelectMode() {
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        return this.selectMode;
    }

    public final boolean isAlbumSelectMode() {
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        return this.albumSelectMode;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On becoming hidden, only the side currently showing has its selection mode turned off.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (StoragePaths.isDebug()) {
                setTag("111");
            }
            // This must run before hideAlbumList. While the photo grid is still visible,
            // setSelectState turns off photo selection; if the grid were hidden first, it would
            // turn off album selection instead and leave photo selection on.
            this.setSelectState(false);
            if (StoragePaths.isDebug()) {
                setTag("111");
            }

            // Returns the fragment to the album grid, so the next time it is shown the buckets are
            // displayed first.
            this.hideAlbumList();
            if (StoragePaths.isDebug()) {
                setTag("111");
            }
        }

        if (StoragePaths.isDebug()) {
            setTag("111");
        }
    }

    @Override
    public void onResume() {
        // Re-queries buckets, then the photos of the bucket in albumName, and refreshes whichever
        // adapters exist. It does this only once an album has been opened.
        super.onResume();

        try {
            if (StoragePaths.isDebug()) {
                setTag("111");
            }

            // TextUtils.isEmpty is true for both null and "", so nothing reloads until an album
            // has been tapped at least once.
            if (TextUtils.isEmpty(albumName)) {
                return;
            }

            if (StoragePaths.isDebug()) {
                setTag("111");
            }

            (new AsyncTask() {
                // The raw AsyncTask forwards doInBackground to loadInBackground and onPostExecute
                // to handleResult. execute(new Void[0]) passes an empty array that is never read.
                @Override
                public Object doInBackground(Object[] params) {
                    return this.loadInBackground((Void[]) params);
                }

                @Override
                public void onPostExecute(Object result) {
                    this.handleResult((Void) result);
                }

                protected Void loadInBackground(Void ... voids) {
                    Intrinsics.checkParameterIsNotNull(voids, "voids");
                    if (StoragePaths.isDebug()) {
                        AlbumFragment.this.setTag("111");
                    }

                    // An exception raised on this worker thread is outside the try in onResume and
                    // is not caught by it.
                    Activity activity = AlbumFragment.this.getHostActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }

                    // The bucket list is reloaded here, not only the photos, so the album grid and
                    // empty view also reflect the current buckets.
                    AlbumFragment.this.albumBeans = MediaFile.MediaItem
                        .loadBuckets(activity,
                            AlbumFragment.this.type
                        );
                    if (StoragePaths.isDebug()) {
                        AlbumFragment.this.setTag("111");
                    }

                    // albumName holds a bucket id, matching what loadPhotos passes for the same
                    // query.
                    AlbumFragment.this.photos = MediaFile.PhotoSourceBean
                        .queryImagesInBucket(AlbumFragment.this.getHostActivity(),
                            AlbumFragment.this.albumName, AlbumFragment.this.type
                        );
                    if (StoragePaths.isDebug()) {
                        AlbumFragment.this.setTag("111");
                    }

                    AlbumFragment fragment = AlbumFragment.this;
                    Activity hostActivity = AlbumFragment.this.getHostActivity();
                    if (hostActivity == null) {
                        Intrinsics.throwNpe();
                    }

                    Context context = hostActivity;
                    List photoList = AlbumFragment.this.photos;
                    if (photoList == null) {
                        Intrinsics.throwNpe();
                    }

                    // Grouping runs on the worker thread, so albums is complete before
                    // handleResult reads it.
                    fragment.albums = PhotoGrouper.groupByDate(context, photoList);
                    if (StoragePaths.isDebug()) {
                        AlbumFragment.this.setTag("111");
                    }

                    return null;
                }

                // Runs on the main thread after the background step. The adapters are refreshed
                // only while the fragment is user-visible, but updateEmptyView runs either way.
                protected void handleResult(Void result) {
                    super.onPostExecute(result);
                    if (AlbumFragment.this.getUserVisibleHint()) {
                        if (StoragePaths.isDebug()) {
                            AlbumFragment.this.setTag("111");
                        }

                        // albumAdapter is null until loadData's post-execute step has run; when it
                        // exists, only its items are replaced and its click listener stays
                        // installed.
                        if (AlbumFragment.this.albumAdapter != null) {
                            if (StoragePaths.isDebug()) {
                                AlbumFragment.this.setTag("111");
                            }

                            GalleryAdapter adapter = AlbumFragment.this.albumAdapter;
                            if (adapter == null) {
                                Intrinsics.throwNpe();
                            }
                            ArrayList beans = AlbumFragment.this.albumBeans;
                            if (beans == null) {
                                Intrinsics.throwNpe();
                            }
                            adapter.setItems(beans);
                            if (StoragePaths.isDebug()) {
                                AlbumFragment.this.setTag("111");
                            }
                        }

                        // If no photo adapter exists yet, no album has finished loading, so the
                        // photo side is left alone.
                        if (AlbumFragment.this.photoAdapter != null) {
                            if (StoragePaths.isDebug()) {
                                AlbumFragment.this.setTag("111");
                            }

                            List groups = AlbumFragment.this.albums;
                            if (groups == null) {
                                Intrinsics.throwNpe();
                            }

                            // Non-empty groups refresh the open album in place. Zero groups close
                            // the photo grid and report "ALL ALBUM" instead; for example, a bucket
                            // query that returns no images yields zero groups.
                            if (groups.size() > 0) {
                                if (StoragePaths.isDebug()) {
                                    AlbumFragment.this.setTag("111");
                                }

                                PhotoGalleryAdapter photoGalleryAdapter = AlbumFragment.this.photoAdapter;
                                if (photoGalleryAdapter == null) {
                                    Intrinsics.throwNpe();
                                }
                                photoGalleryAdapter.setGroups(
                                    (ArrayList) AlbumFragment.this.albums);
                                if (StoragePaths.isDebug()) {
                                    AlbumFragment.this.setTag("111");
                                }

                                photoGalleryAdapter = AlbumFragment.this.photoAdapter;
                                if (photoGalleryAdapter == null) {
                                    Intrinsics.throwNpe();
                                }
                                // setGroups alone is followed by an explicit notifyDataSetChanged,
                                // so the grid redraws with the new groups.
                                photoGalleryAdapter.notifyDataSetChanged();
                                if (StoragePaths.isDebug()) {
                                    AlbumFragment.this.setTag("111");
                                }
                            } else {
                                if (StoragePaths.isDebug()) {
                                    AlbumFragment.this.setTag("111");
                                }

                                // Hiding the photo grid first puts the fragment back in the
                                // album-grid state before the listener hears about it.
                                AlbumFragment.this.hideAlbumList();
                                if (StoragePaths.isDebug()) {
                                    AlbumFragment.this.setTag("111");
                                }

                                AlbumSelectListener listener;
                                if (AlbumFragment.this.albumSelectListener != null) {
                                    if (StoragePaths.isDebug()) {
                                        AlbumFragment.this.setTag("111");
                                    }

                                    listener = AlbumFragment.this.albumSelectListener;
                                    if (listener == null) {
                                        Intrinsics.throwNpe();
                                    }

                                    listener.onAlbumSelected("ALL ALBUM");
                                    if (StoragePaths.isDebug()) {
                                        AlbumFragment.this.setTag("111");
                                    }
                                }
                            }
                        }
                    }

                    if (StoragePaths.isDebug()) {
                        AlbumFragment.this.setTag("111");
                    }

                    // Uses the albumBeans just loaded, so the empty view follows the current
                    // bucket count even when the adapters were not refreshed.
                    AlbumFragment.this.updateEmptyView();
                    if (StoragePaths.isDebug()) {
                        AlbumFragment.this.setTag("111");
                    }

                }
            }).execute(new Void[0]);

        } catch (Throwable throwable) {
            // Reached only if creating or starting the task throws; the current photo adapter is
            // redrawn with whatever data it already has.
            if (photoAdapter != null) {
                PhotoGalleryAdapter adapter = photoAdapter;
                if (adapter == null) {
                    Intrinsics.throwNpe();
                }
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void loadData() {
        if (StoragePaths.isDebug()) {
            setTag("111");
        }

        try {
            (new AsyncTask() {
                @Override
                public Object doInBackground(Object[] params) {
                    return this.loadInBackground((Void[]) params);
                }

                @Override
                public void onPostExecute(Object result) {
                    this.handleResult((Void) result);
                }

                protected Void loadInBackground(Void ... voids) {
                    Intrinsics.checkParameterIsNotNull(voids, "voids");
                    if (StoragePaths.isDebug()) {
                        AlbumFragment.this.setTag("111");
                    }

                    // A missing host activity throws on the worker thread, so handleResult never
                    // runs for this load.
                    Activity activity = AlbumFragment.this.getHostActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }

                    AlbumFragment.this.albumBeans = MediaFile.MediaItem
                        .loadBuckets(activity,
                            AlbumFragment.this.type
                        );
                    if (StoragePaths.isDebug()) {
                        AlbumFragment.this.setTag("111");
                    }

                    return null;
                }

                protected void handleResult(Void result) {
                    super.onPostExecute(result);
                    // The adapter is built only on the first completed load; later loads reattach
                    // the existing instance without passing it the new albumBeans.
                    if (AlbumFragment.this.albumAdapter == null) {
                        AlbumFragment fragment = AlbumFragment.this;
                        Activity activity = AlbumFragment.this.getHostActivity();
                        if (activity == null) {
                            Intrinsics.throwNpe();
                        }

                        Context context = activity;
                        ArrayList beans = AlbumFragment.this.albumBeans;
                        int albumType = AlbumFragment.this.type;
                        fragment.albumAdapter = new GalleryAdapter(context, beans, albumType);
                    }

                    RecyclerView recyclerView = AlbumFragment.this.allList;
                    if (recyclerView == null) {
                        Intrinsics.throwNpe();
                    }

                    // Throws NullPointerException if initView has not yet found allList.
                    recyclerView.setAdapter(AlbumFragment.this.albumAdapter);
                    if (StoragePaths.isDebug()) {
                        AlbumFragment.this.setTag("111");
                    }

                    // This must follow adapter creation, because setAlbumClickListener
                    // dereferences albumAdapter.
                    AlbumFragment.this.setAlbumClickListener();
                    if (StoragePaths.isDebug()) {
                        AlbumFragment.this.setTag("111");
                    }

                    AlbumFragment.this.updateEmptyView();
                    if (StoragePaths.isDebug()) {
                        AlbumFragment.this.setTag("111");
                    }
                }
            }).execute(new Void[0]);
        } catch (Throwable throwable) {
            // Only failures while creating or starting the task land here; they are swallowed.
            if (StoragePaths.isDebug()) {
                setTag("111");
            }
        }
    }

    /**
     * Shows the empty view only for a loaded, empty bucket list. For example, 0 buckets makes it
     * VISIBLE, 3 buckets makes it GONE, and a null albumBeans (not loaded yet) also makes it GONE.
     */
    private final void updateEmptyView() {
        if (StoragePaths.isDebug()) {
            setTag("111");
        }

        if (this.albumBeans != null) {
            ArrayList beans = this.albumBeans;
            if (beans == null) {
                Intrinsics.throwNpe();
            }

            if (beans.size() <= 0) {
                if (StoragePaths.isDebug()) {
                    setTag("111");
                }

                // The view is found in initView; calling this before that throws
                // NullPointerException.
                LinearLayout view = this.emptyView;
                if (view == null) {
                    Intrinsics.throwNpe();
                }

                view.setVisibility(View.VISIBLE);
                if (StoragePaths.isDebug()) {
                    setTag("111");
                }

                return;
            }
        }

        if (StoragePaths.isDebug()) {
            setTag("111");
        }

        // Reached both for a non-empty list and for a list that has not been loaded yet.
        LinearLayout view = this.emptyView;
        if (view == null) {
            Intrinsics.throwNpe();
        }

        view.setVisibility(View.GONE);
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
    }

    /**
     * Installs one listener on albumAdapter covering both check toggles and taps. It throws if
     * albumAdapter is still null, which is why loadData calls it only after creating the adapter.
     */
    private final void setAlbumClickListener() {
        if (StoragePaths.isDebug()) {
            setTag("111");
        }

        GalleryAdapter adapter = this.albumAdapter;
        if (adapter == null) {
            Intrinsics.throwNpe();
        }

        adapter.setListener(new GalleryAdapter
            .OnItemActionListener() {
            @Override
            public void onItemSelect(GalleryItem bean) {
                Intrinsics.checkParameterIsNotNull(bean, "bean");
                // The adapter's checked flag decides whether the bean is added or removed. A bean
                // reported checked twice is added twice, since add does no duplicate check.
                if (bean.isChecked()) {
                    if (StoragePaths.isDebug()) {
                        setTag("111");
                    }

                    selectedAlbums.add(bean);
                    if (StoragePaths.isDebug()) {
                        setTag("111");
                    }
                } else {
                    if (StoragePaths.isDebug()) {
                        setTag("111");
                    }

                    if (selectedAlbums.size() > 0) {
                        if (StoragePaths.isDebug()) {
                            setTag("111");
                        }

                        // remove uses equals and drops only the first matching entry; a bean not
                        // in the list leaves it unchanged.
                        selectedAlbums.remove(bean);
                        if (StoragePaths.isDebug()) {
                            setTag("111");
                        }
                    }

                    if (StoragePaths.isDebug()) {
                        setTag("111");
                    }
                }

                // Only the count is reported for albums. The selected GalleryItem list itself is
                // never handed to a listener in this class.
                if (selectionListener != null) {
                    if (StoragePaths.isDebug()) {
                        setTag("111");
                    }

                    AlbumFragment.SelectionListener listener = selectionListener;
                    if (listener == null) {
                        Intrinsics.throwNpe();
                    }
                    listener.onSelectCountChanged(selectedAlbums.size());
                    if (StoragePaths.isDebug()) {
                        setTag("111");
                    }
                }
            }

            @Override
            public void onItemClick(GalleryItem bean) {
                Intrinsics.checkParameterIsNotNull(bean, "bean");
                if (itemDecoration != null) {
                    GridItemDecoration decoration = itemDecoration;
                    if (decoration == null) {
                        Intrinsics.throwNpe();
                    }
                    // The decoration is reset before the new photos arrive, so spacing is
                    // recomputed for the new grid.
                    decoration.reset();
                }

                if (StoragePaths.isDebug()) {
                    setTag("111");
                }

                RecyclerView recyclerView = albumList;
                if (recyclerView == null) {
                    Intrinsics.throwNpe();
                }
                // Once the photo list is visible, setSelectState and isAlbumOpen switch to the
                // photo side.
                recyclerView.setVisibility(View.VISIBLE);
                if (StoragePaths.isDebug()) {
                    setTag("111");
                }

                if (albumSelectListener != null) {
                    if (StoragePaths.isDebug()) {
                        setTag("111");
                    }

                    AlbumSelectListener listener = albumSelectListener;
                    if (listener == null) {
                        Intrinsics.throwNpe();
                    }
                    // The listener gets the display name, while albumName below stores the id used
                    // by queries.
                    listener.onAlbumSelected(bean.getBucketName());
                    if (StoragePaths.isDebug()) {
                        setTag("111");
                    }
                }

                if (StoragePaths.isDebug()) {
                    setTag("111");
                }

                if (albums != null) {
                    List groups = albums;
                    if (groups == null) {
                        Intrinsics.throwNpe();
                    }
                    // The old groups are cleared in place; the new list is produced later by
                    // loadPhotos' background step.
                    groups.clear();
                }

                if (StoragePaths.isDebug()) {
                    setTag("111");
                }

                // Stored so a later onResume can re-query this same bucket.
                albumName = bean.getBucketId();
                if (StoragePaths.isDebug()) {
                    setTag("111");
                }

                loadPhotos(bean);
                if (StoragePaths.isDebug()) {
                    setTag("111");
                }
            }
        });
    }

    /**
     * Queries the images of the given bucket, groups them by date and attaches a new
     * PhotoGalleryAdapter to albumList. It then hooks photo selection into selectedPhotos.
     * selectedPhotos is not cleared here, so selections carry over from one album to the next
     * until setSelectState changes mode.
     */
    private final void loadPhotos(final GalleryItem item) {
        (new AsyncTask() {
            @Override
            public Object doInBackground(Object[] params) {
                return this.loadInBackground((Void[]) params);
            }

            @Override
            public void onPostExecute(Object result) {
                this.handleResult((Void) result);
            }

            protected Void loadInBackground(Void ... voids) {
                Intrinsics.checkParameterIsNotNull(voids, "voids");
                if (StoragePaths.isDebug()) {
                    setTag("111");
                }

                // This uses the same bucket id that onItemClick stored in albumName.
                photos = MediaFile.PhotoSourceBean
                    .queryImagesInBucket(getHostActivity(), item.getBucketId(), type);
                if (StoragePaths.isDebug()) {
                    setTag("111");
                }

                AlbumFragment fragment = AlbumFragment.this;
                Activity activity = AlbumFragment.this.getHostActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }

                Context context = activity;
                ArrayList photoList = photos;
                if (photoList == null) {
                    Intrinsics.throwNpe();
                }
                fragment.albums = PhotoGrouper.groupByDate(context, (List) photoList);
                if (StoragePaths.isDebug()) {
                    setTag("111");
                }

                return null;
            }

            protected void handleResult(Void result) {
                // Unlike onResume's reload, this step runs whether or not the fragment is
                // user-visible.
                super.onPostExecute(result);
                if (StoragePaths.isDebug()) {
                    setTag("111");
                }

                AlbumFragment fragment = AlbumFragment.this;
                // The cast throws ClassCastException unless groupByDate returned an ArrayList.
                PhotoGalleryAdapter adapter = new PhotoGalleryAdapter((ArrayList) albums, getHostActivity(), type);
                // The new adapter starts in the fragment's current photo selection mode.
                adapter.setSelectionMode(selectMode);

                fragment.photoAdapter = adapter;
                if (StoragePaths.isDebug()) {
                    setTag("111");
                }

                RecyclerView recyclerView = albumList;
                if (recyclerView == null) {
                    Intrinsics.throwNpe();
                }

                RecyclerView.Adapter recyclerAdapter = photoAdapter;

                // setAdapter replaces the previous album's adapter in the grid.
                recyclerView.setAdapter(recyclerAdapter);
                if (StoragePaths.isDebug()) {
                    setTag("111");
                }

                adapter = photoAdapter;
                if (adapter == null) {
                    Intrinsics.throwNpe();
                }

                adapter.setOnPhotoSelectListener(new PhotoGalleryAdapter
                    .OnPhotoSelectListener() {
                    @Override
                    public final void onPhotoSelected(MediaFile.PhotoSourceBean bean) {
                        if (StoragePaths.isDebug()) {
                            setTag("111");
                        }

                        // A null bean throws here, before the selection lists are touched.
                        Intrinsics.checkExpressionValueIsNotNull(bean, "bean");
                        // isSelected on the bean decides whether it is added or removed. Removal
                        // of a bean that is not in the list changes nothing.
                        if (bean.isSelected()) {
                            if (StoragePaths.isDebug()) {
                                setTag("111");
                            }

                            selectedPhotos.add(bean);
                            if (StoragePaths.isDebug()) {
                                setTag("111");
                            }
                        } else {
                            if (StoragePaths.isDebug()) {
                                setTag("111");
                            }

                            selectedPhotos.remove(bean);
                            if (StoragePaths.isDebug()) {
                                setTag("111");
                            }
                        }

                        if (StoragePaths.isDebug()) {
                            setTag("111");
                        }

                        if (selectionListener != null) {
                            if (StoragePaths.isDebug()) {
                                setTag("111");
                            }

                            SelectionListener listener = selectionListener;
                            if (listener == null) {
                                Intrinsics.throwNpe();
                            }
                            // Passes the live list, so a later setSelectState clear empties the
                            // list the listener received.
                            listener.onSelectionChanged(selectedPhotos.size(), selectedPhotos);
                            if (StoragePaths.isDebug()) {
                                setTag("111");
                            }
                        }

                    }
                });
            }
        }).execute(new Void[0]);
    }

    @Override
    public    void initView(View view) {
        // Reads the type argument, then sets up the album grid with AppsAddItemSpaceDec and 3
        // columns and the photo grid with a GridItemDecoration and 4 columns. The photo grid
        // starts hidden. A null arguments Bundle throws NullPointerException.
        Intrinsics.checkParameterIsNotNull(view, "view");

        Bundle arguments = getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
        }
        type = arguments.getInt("type_album_or_edit");

        allList = view.findViewById(R.id.rlv_all_list);
        // The application context feeds both item decorations; a null context throws before any
        // list is configured.
        Context appContext = CameraApp.Companion.getAppContext();
        if (appContext == null) {
            Intrinsics.throwNpe();
        }

        RecyclerView recyclerView = this.allList;
        if (recyclerView == null) {
            Intrinsics.throwNpe();
        }

        recyclerView.addItemDecoration(new AppsAddItemSpaceDec(appContext));
        recyclerView = this.allList;
        if (recyclerView == null) {
            Intrinsics.throwNpe();
        }

        Context activityContext = this.getHostActivity();

        recyclerView.setLayoutManager(new GridLayoutManager(activityContext, 3));
        this.albumList = view.findViewById(R.id.rlv_bum_list);

        this.emptyView = view.findViewById(R.id.rl_no_photos);
        appContext = CameraApp.Companion.getAppContext();

        // Four units of spacing horizontally, vertically and overall, all drawn in white. Edges,
        // header and first item are not treated specially.
        this.itemDecoration = new GridItemDecoration.Builder(appContext)
            .setColor(R.color.white)
            .setHorizontalSize(4)
            .setHorizontalColor(R.color.white)
            .setSkipFirst(false)
            .setIncludeEdge(false)
            .setVerticalColor(R.color.white)
            .setVerticalSize(4)
            .setIncludeHeader(false)
            .setSize(4)
            .build();

        recyclerView = this.albumList;
        if (recyclerView == null) {
            Intrinsics.throwNpe();
        }

        GridItemDecoration decoration = this.itemDecoration;
        if (decoration == null) {
            Intrinsics.throwNpe();
        }

        recyclerView.addItemDecoration(decoration);
        recyclerView = this.albumList;
        if (recyclerView == null) {
            Intrinsics.throwNpe();
        }

        activityContext = this.getHostActivity();
        // Four photo columns here against three album columns above.
        this.albumLayoutManager = new GridLayoutManager(activityContext, 4);
        recyclerView.setLayoutManager(this.albumLayoutManager);
        recyclerView = this.albumList;
        if (recyclerView == null) {
            Intrinsics.throwNpe();
        }

        // Starting GONE puts the fragment in the album-grid state: isAlbumOpen is false and
        // setSelectState toggles albums until an album is tapped.
        recyclerView.setVisibility(View.GONE);
    }


    // While the album grid is shown (photo list hidden) this toggles album selection, otherwise photo selection.
    public final void setSelectState(boolean enabled) {
        RecyclerView recyclerView;
        // If albumList is still null, the album branch is skipped and the photo branch runs.
        if (this.albumList != null) {
            recyclerView = this.albumList;
            if (recyclerView == null) {
                Intrinsics.throwNpe();
            }

            if (recyclerView.getVisibility() == View.GONE) {
                // Asking for the current state returns early and clears nothing. For example,
                // calling setSelectState(true) twice on the album grid changes and clears state
                // only on the first call.
                if (enabled == this.albumSelectMode) {
                    return;
                }

                this.albumSelectMode = enabled;
                if (this.albumAdapter != null) {
                    GalleryAdapter adapter = this.albumAdapter;
                    if (adapter == null) {
                        Intrinsics.throwNpe();
                    }

                    adapter.setSelectionMode(enabled);
                }

                // The selection starts empty after every real mode change. No SelectionListener
                // call reports this clear.
                this.selectedAlbums.clear();
                return;
            }
        }

        // The photo branch is used when the photo grid is visible or not yet found; it follows the
        // same early return when the state is unchanged.
        if (enabled == this.selectMode) {
            return;
        }

        this.selectMode = enabled;
        if (this.photoAdapter != null) {
            PhotoGalleryAdapter adapter = this.photoAdapter;
            if (adapter == null) {
                Intrinsics.throwNpe();
            }

            adapter.setSelectionMode(enabled);
            adapter = this.photoAdapter;
            if (adapter == null) {
                Intrinsics.throwNpe();
            }

            // Only the photo adapter is told to redraw here; the album branch relies on
            // setSelectionMode alone.
            adapter.notifyDataSetChanged();
        }

        // The listener is not called, but any list it was given is this same object and is now
        // empty.
        this.selectedPhotos.clear();
        if (this.itemDecoration != null) {
            GridItemDecoration decoration = this.itemDecoration;
            if (decoration == null) {
                Intrinsics.throwNpe();
            }

            decoration.reset();
        }

    }

    /**
     * Resets the photo-grid decoration and, if the grid is visible, hides it, which returns the
     * fragment to the album-grid state. Selection modes, selections and photoAdapter are left
     * unchanged.
     */
    public final void hideAlbumList() {
        if (this.itemDecoration != null) {
            GridItemDecoration decoration = this.itemDecoration;
            if (decoration == null) {
                Intrinsics.throwNpe();
            }

            decoration.reset();
        }

        if (this.albumList != null) {
            RecyclerView recyclerView;
            if ((recyclerView = this.albumList) == null) {
                Intrinsics.throwNpe();
            }

            // Hiding an already hidden grid is skipped, so calling this twice is harmless.
            if (recyclerView.getVisibility() == View.VISIBLE) {
                if ((recyclerView = this.albumList) == null) {
                    Intrinsics.throwNpe();
                }

                recyclerView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (StoragePaths.isDebug()) {
            setTag("111");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (StoragePaths.isDebug()) {
            setTag("111");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (StoragePaths.isDebug()) {
            setTag("111");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        if (StoragePaths.isDebug()) {
            setTag("111");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Only the inflater is checked for null; view creation is left to the base class.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (StoragePaths.isDebug()) {
            setTag("111");
        }
    }

    @Override
    public void onDestroyView() {
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        // The base class tears down the view first; clearViewCache runs last, after all the
        // debug-only tag calls.
        super.onDestroyView();

        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        // Empties the map used by clearViewCache, so no view lookups are kept across view
        // recreation.
        this.clearViewCache();
    }

    @Override
    public void onDetach() {

        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        // Apart from the debug-only setTag calls around it, detaching only forwards to the base
        // class.
        super.onDetach();
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
    }


    @Override
    public void onDestroyOptionsMenu() {
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        // As in onDetach, the override adds nothing beyond the debug-only setTag calls around the
        // base call.
        super.onDestroyOptionsMenu();
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
        if (StoragePaths.isDebug()) {
            setTag("111");
        }
    }

    @Override
    public void clearViewCache() {
        // A null map is left as it is; an existing one is emptied but kept, so later entries can
        // reuse it.
        if (this.cache != null) {
            this.cache.clear();
        }

    }
}
