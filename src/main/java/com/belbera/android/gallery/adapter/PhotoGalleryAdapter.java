/*
 * Shows a photo gallery as sections: a header for each PhotoGroup, followed by a cell for each of
 * its pictures. SectionedAdapter calls the section-count, create and bind hooks here, and all of
 * them read the shared groups list. A selectionMode flag decides what a tap on a cell does: it
 * either toggles the photo's selection and tells the listener, or opens the photo in
 * TimeMachineActivity. After a tap on a non-null photo, the whole list is refreshed so that
 * headers and cells show the new state.
 */
package com.belbera.android.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belbera.android.R;
import com.belbera.android.activity.GalleryActivity;
import com.belbera.android.activity.TimeMachineActivity;
import com.belbera.android.application.config.SectionedAdapter;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.gallery.adapter2.GroupViewHolder;
import com.belbera.android.gallery.adapter2.MediaViewHolder;
import com.belbera.android.media.PhotoGroup;
import com.belbera.android.util.DensityUtil;
import com.belbera.android.util.ScreenMetrics;
import com.belbera.android.filter.image.source.MediaFile;

import java.util.ArrayList;

public class PhotoGalleryAdapter extends SectionedAdapter {
// Only ever written, and only when StoragePaths.isDebug() returns true.
String tag="111";
    /**
     * Cast from the constructor's Context. It is handed to each view-holder bind, used for the
     * dp-to-pixel conversion and passed to openPhoto.
     */
    private GalleryActivity activity;
    /**
     * May be null, and getSectionCount then reports zero. getItemCountInSection and both bind
     * methods index into it with no null check.
     */
    private ArrayList<PhotoGroup> groups;
    /**
     * Read when a holder binds and again, live, inside each click listener. Changing it does not
     * redraw the rows that are already bound.
     */
    private boolean selectionMode;
    /**
     * Optional. It is called only in selection mode, after a photo's flag has been flipped.
     */
    private OnPhotoSelectListener photoSelectListener;
    /**
     * Passed unchanged to MediaViewHolder.bind and not used for anything else here.
     */
    private int spanCount;

    /**
     * Throws ClassCastException unless the context is a GalleryActivity. The list is kept by
     * reference, so later changes made by the caller are seen here but do not trigger a refresh on
     * their own.
     */
    public PhotoGalleryAdapter(ArrayList<PhotoGroup> groups, Context activity, int spanCount) {
if(StoragePaths.isDebug())tag="111";

        this.activity = (GalleryActivity) activity;
if(StoragePaths.isDebug())tag="111";

        this.groups = groups;
if(StoragePaths.isDebug())tag="111";

        this.spanCount = spanCount;
    }

    /**
     * Replaces the list, then notifyDataSetChanged makes the RecyclerView ask again for section
     * and item counts. Passing null leaves the grid empty.
     */
    public void setGroups(ArrayList<PhotoGroup> groups) {
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
        this.groups = groups;
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
        notifyDataSetChanged();
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
    }

    @Override
    public int getSectionCount() {
if(StoragePaths.isDebug())tag="111";
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getItemCountInSection(int section) {
if(StoragePaths.isDebug())tag="111";
        return groups.get(section) == null ? 0 : groups.get(section).getPictures().size();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int headerType) {
if(StoragePaths.isDebug())tag="111";
        // attachToRoot is false because the RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bum_list_header_item, parent, false);
if(StoragePaths.isDebug())tag="111";
        return new GroupViewHolder(view);//传入的的子View
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
if(StoragePaths.isDebug())tag="111";
        // Each cell is inflated from its own layout, separate from the header layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bum_list_content_item, parent, false);
if(StoragePaths.isDebug())tag="111";
        ImageView iv = view.findViewById(R.id.iv_gall);
if(StoragePaths.isDebug())tag="111";
        // Square cell: a quarter of the short screen side less 2dp.
        int size = Math.round((ScreenMetrics.INSTANCE.getShortSide() - DensityUtil.INSTANCE.dpToPx(activity, 2.0F)) / 4f);
if(StoragePaths.isDebug())tag="111";
        // Worked case: a short side of 1080 px at density 3 makes 2dp = 6 px, and (1080 - 6) / 4 =
        // 268.5, which rounds to a 269 by 269 image. The divisor is a fixed four, whatever
        // spanCount is.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
if(StoragePaths.isDebug())tag="111";
        iv.setLayoutParams(params);

if(StoragePaths.isDebug())tag="111";
        return new MediaViewHolder(view);
    }

    /**
     * Only stores the flag. Until something triggers a rebind, headers and cells keep the look
     * they had, but taps follow the new mode at once.
     */
    public void setSelectionMode(boolean selectionMode) {
if(StoragePaths.isDebug())tag="111";
        this.selectionMode = selectionMode;
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
if(StoragePaths.isDebug())tag="111";
        // For a null group the header holder is not rebound, so a recycled holder keeps the
        // content of its previous section.
        if (groups.get(section) != null) {
if(StoragePaths.isDebug())tag="111";
            ((GroupViewHolder) holder).bind(activity, section, groups.get(section), selectionMode);
if(StoragePaths.isDebug())tag="111";
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int group, int indexPerGroup) {
if(StoragePaths.isDebug())tag="111";
        // indexPerGroup counts from zero inside one group, not across the whole list.
        MediaFile.PhotoSourceBean photo = groups.get(group).getPictures().get(indexPerGroup);
        // A null photo skips binding but still gets a click listener, which ignores the tap.
        if (photo != null) {
if(StoragePaths.isDebug())tag="111";
            ((MediaViewHolder) holder).bind(activity, group, indexPerGroup, photo, selectionMode, spanCount);
if(StoragePaths.isDebug())tag="111";
        }
        // A new listener is set on every bind and replaces the one a recycled view had. Each
        // listener holds the photo from its own bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
if(StoragePaths.isDebug())tag="111";
                if (photo == null) {
                    return;
                }

                // In selection mode a tap flips the photo's own selected flag, so the state lives
                // in the bean and outlasts view recycling.
                if (selectionMode) {
if(StoragePaths.isDebug())tag="111";
                    if (photo.isSelected()) {
if(StoragePaths.isDebug())tag="111";
                        photo.setSelected(false);
if(StoragePaths.isDebug())tag="111";
                    } else {
if(StoragePaths.isDebug())tag="111";
                        photo.setSelected(true);
if(StoragePaths.isDebug())tag="111";
                    }

                    // The listener runs after the flag is flipped, so isSelected() already gives
                    // the new state.
                    if (photoSelectListener != null) {
if(StoragePaths.isDebug())tag="111";
                        photoSelectListener.onPhotoSelected(photo);
if(StoragePaths.isDebug())tag="111";
                    }

                } else {
if(StoragePaths.isDebug())tag="111";
                    // Outside selection mode a tap opens the single photo, and the photo's
                    // selection flag stays as it was.
                    TimeMachineActivity.Companion.openPhoto(activity, photo);
if(StoragePaths.isDebug())tag="111";

                }

if(StoragePaths.isDebug())tag="111";
                // Runs on both branches. It redraws every header and cell, not only the tapped
                // one, so that views bound with selectionMode and the group, such as headers, pick
                // up the change.
                notifyDataSetChanged();
if(StoragePaths.isDebug())tag="111";
            }
        });
if(StoragePaths.isDebug())tag="111";
    }

    /**
     * Passing null stops the notifications, since the click handler checks for null first.
     */
    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
        this.photoSelectListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
if(StoragePaths.isDebug())tag="111";
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
        super.onViewAttachedToWindow(holder);
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
        super.onBindViewHolder(holder, position);

if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
        super.onViewRecycled(holder);

if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
        super.onViewDetachedFromWindow(holder);
if(StoragePaths.isDebug())tag="111";
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
        super.onAttachedToRecyclerView(recyclerView);
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
if(StoragePaths.isDebug())tag="111";
    }

    /**
     * Receives the photo whose selection was just toggled; the callback's name does not say which
     * way it changed.
     */
    public interface OnPhotoSelectListener {
        void onPhotoSelected(MediaFile.PhotoSourceBean photo);
    }
}
