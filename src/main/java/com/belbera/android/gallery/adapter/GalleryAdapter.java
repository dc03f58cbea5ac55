/*
 * Backs a RecyclerView that shows a list of GalleryItem objects as square image cells, each one
 * third of the screen's short side. onCreateViewHolder inflates and sizes each cell, and
 * onBindViewHolder hands the item, the selection flag and the display mode to AlbumViewHolder. It
 * also attaches a tap handler that either flips the item's checked flag or reports a plain click
 * to the optional OnItemActionListener. The list, the selection flag and the listener are shared
 * between binding and tap handling, and each change to the list or the flag triggers a full
 * refresh so every visible cell is rebound with the new state.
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
import com.belbera.android.application.CameraApp;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.gallery.adapter2.AlbumViewHolder;
import com.belbera.android.media.GalleryItem;
import com.belbera.android.util.ScreenMetrics;

import java.util.ArrayList;

public final class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference, not copied, so changes the caller makes to this list show up at the
     * next bind. It may be null, which getItemCount treats as an empty list.
     */
    private ArrayList<GalleryItem> items;

    /**
     * Fixed at construction. Only the value 0 lets a tap toggle selection; any other value makes
     * every tap a plain click, whatever selectionMode is.
     */
    private final int displayMode;

    /**
     * Passed unchanged to AlbumViewHolder.bind for every cell.
     */
    private final Context context;

    /**
     * Optional. While it is null, taps still flip the checked flag in mode 0 but nothing is
     * reported.
     */
    private OnItemActionListener listener;

    /**
     * Read at bind time for drawing, and again inside the tap handler, so a tap follows the
     * current value rather than the one from the last bind.
     */
    private boolean selectionMode;

    //构造方法
    public GalleryAdapter(Context context, ArrayList<GalleryItem> items, int displayMode) {
        this.items = items;
        this.context = context;
        this.displayMode = displayMode;
    }

    /**
     * Receives onItemSelect after a tap has already flipped item.isChecked(), and onItemClick for
     * every other tap.
     */
    public interface OnItemActionListener {

        void onItemSelect(GalleryItem item);

        void onItemClick(GalleryItem item);
    }

    public boolean getSelectionMode() {
        return this.selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        // Calls guarded by StoragePaths.isDebug() run only when it returns true; the state change
        // and refresh happen either way.
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        this.selectionMode = selectionMode;
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        // Rebinds every visible cell so each one picks up the new selectionMode; without this,
        // cells already on screen would keep their old appearance.
        notifyDataSetChanged();
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
    }

    public void setListener(OnItemActionListener listener) {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        this.listener = listener;
    }

    /**
     * Swaps in the new list and refreshes everything, since no per-item diff is computed. Passing
     * null leaves the adapter showing no cells.
     */
    public void setItems(ArrayList<GalleryItem> list) {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        this.items = list;
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        notifyDataSetChanged();
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
    }

    /**
     * 当RecyclerView需要一个新的ViewHolder时，该方法会被调用，该方法创建并初始化一个ViewHolder，
     * 但没有填充内容，ViewHolder处于未绑定状态
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");

        // attachToRoot is false because the RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_list_item, parent, false);
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");

        ImageView imageView = view.findViewById(R.id.iv_gall);
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");

        // Rounds one third of the short side to whole pixels. For example, 1080 px gives 360, and
        // 1082 px gives 360.67, which rounds to 361.
        int shortSide = Math.round((float) ScreenMetrics.INSTANCE.getShortSide() / 3);
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");

        // Width and height are the same value, so every image cell is square.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(shortSide, shortSide);
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");

        imageView.setLayoutParams(layoutParams);
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");

        // onBindViewHolder casts every holder to AlbumViewHolder, which holds because this is the
        // only holder type created.
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        // position runs from 0 to getItemCount() - 1, so items is non-null whenever this runs.
        final GalleryItem item = items.get(position);
        // The cast relies on onCreateViewHolder, and bind receives the selection flag as it is at
        // this moment.
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        ((AlbumViewHolder) holder).bind(context, position, item, selectionMode, displayMode);
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        // Setting a new listener on every bind replaces the one left by this holder's earlier
        // item, so a recycled cell acts on the item it now shows. The final item is captured per
        // bind for that reason.
        holder.itemView.findViewById(R.id.iv_gall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the tap. In mode 0 it toggles while selecting and reports a click
                // otherwise; any other mode always reports a click.
                if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                //模式0下，选择模式时点击切换选中状态
                if (displayMode == 0) {
                    if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                    if (getSelectionMode()) {
                        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                        // The flag is flipped before the listener runs, so onItemSelect sees the
                        // new state. For example, an unchecked item becomes checked and is then
                        // reported.
                        item.setChecked(!item.isChecked());
                        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                        if (listener != null) {
                            if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                            listener.onItemSelect(item);
                            if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                        }
                        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                        // Rebinds all cells so the changed checked state is redrawn; the listener
                        // is not relied on to refresh the view.
                        notifyDataSetChanged();
                        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                    } else {
                        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                        if (listener != null) {
                            if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                            // Outside selection mode a tap in mode 0 is reported as a click, and
                            // the checked flag is left as it is.
                            listener.onItemClick(item);
                            if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                        }
                        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                    }
                } else {
                    if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                    if (listener != null) {
                        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                        // Non-zero display modes ignore selectionMode entirely.
                        listener.onItemClick(item);
                        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                    }
                    if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
                }
            }
        });
    }

    /**
     * 返回列表中数据的数量，列表为空时返回0
     */
    @Override
    public int getItemCount() {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        // A null list and an empty list both yield zero cells, so the bind code never runs for
        // them.
        return items == null ? 0 : items.size();
    }

    //使用父类的默认实现，返回-1（NO_ID）
    @Override
    public long getItemId(int position) {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        return super.getItemId(position);
    }

    //默认返回的值为0，对于不需要多个不同类型视图的列表，可以不用改这东西。
    @Override
    public int getItemViewType(int position) {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        // Because there is a single view type, the viewType argument of onCreateViewHolder is
        // never consulted.
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        // Apart from the debug-guarded logging, this and the lifecycle overrides below only defer
        // to RecyclerView.Adapter's own behavior.
        super.onAttachedToRecyclerView(recyclerView);
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
    }

    //当ViewHolder无法被回收时调用，返回true时仍会将其回收
    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        // Returns the base class decision unchanged; this adapter adds no recycling policy of its
        // own.
        return super.onFailedToRecycleView(holder);
    }

    //当一个ViewHolder被回收，该方法回被调用。如果需要，可以在这里做一些清理工作，将内存进行释放
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        // No per-holder cleanup is done here, because the tap listener is replaced at the holder's
        // next bind anyway.
        super.onViewRecycled(holder);
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        // Detaching a cell changes no adapter state; items, selectionMode and listener are
        // unaffected.
        super.onViewDetachedFromWindow(holder);
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        // The adapter keeps no field referring to the RecyclerView, so detaching it leaves nothing
        // to release.
        super.onDetachedFromRecyclerView(recyclerView);
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        // Reattached cells keep whatever their last bind set, including the tap listener for the
        // item they show.
        super.onViewAttachedToWindow(holder);
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
    }
}
