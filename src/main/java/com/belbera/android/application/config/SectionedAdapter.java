/*
 * Shows a RecyclerView list as sections, each made of a header row followed by that section's item
 * rows. It maps each flat adapter position to a section number and an item index for subclasses.
 * getItemCount rebuilds sectionPositions from getSectionCount and getItemCountInSection.
 * isHeaderPosition, getItemViewType, onBindViewHolder and the span rules all read that list. So
 * they reflect the counts seen at the most recent getItemCount call. Subclasses provide the counts
 * and create and bind the two kinds of holder.
 */
package com.belbera.android.application.config;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
* @desc: 分组展示的
*/
public abstract class SectionedAdapter<C extends RecyclerView.ViewHolder, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter< RecyclerView.ViewHolder > {
    /**
     * Holds the flat position of each section's header, in section order and strictly increasing.
     * Index i in this list is section i. It is rebuilt from scratch on every getItemCount call.
     */
    private final  ArrayList<Integer> sectionPositions=new ArrayList<Integer>();
    private String placeholder="111";
    private static final int normalViewType=0;
    /**
     * Header rows use view type 1 and item rows use 0. onCreateViewHolder chooses the creator by
     * comparing against this value.
     */
    private static  int headerViewType=1;

    public static final int getHeaderViewType() {
        return headerViewType;
    }

    public abstract C  createHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void  bindHeaderViewHolder(C holder, int section);

    public abstract int getSectionCount();

    public abstract int getItemCountInSection(int section);

    public abstract S  createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void  bindItemViewHolder(S holder, int section, int position);

    /**
     * Converts a header's flat position into its section number by looking it up in
     * sectionPositions. With headers at [0, 3], position 3 gives 1. It returns 0 when the list is
     * empty and -1 for a position that is not a header, so it is only called for header rows.
     */
    private final int indexOfSectionStart(int position) {
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        return this.sectionPositions.size() > 0 ? this.sectionPositions.indexOf(position) : 0;
    }

    /**
     * Finds the section that owns an item row by scanning for the first header that lies beyond
     * the position. With headers at [0, 3], position 2 stops at index 1 and returns 0. Position 5
     * finds no larger header and returns the last section, 1. An empty list returns -1.
     */
    private final int sectionIndexOf(int position) {
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        int index = 0;

        for(int size = this.sectionPositions.size(); index < size; ++index) {
            if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
            // Stops at the first header after the position. Because headers are in ascending
            // order, the previous index is the section that contains the position.
            if (this.sectionPositions.get(index) > position) {
                return index - 1;
            }
        }
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        return this.sectionPositions.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        //可以按类型进行的切割
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        // With this class's getItemViewType, only header rows reach createHeaderViewHolder. Every
        // other row reaches createItemViewHolder with view type 0.
        if (viewType == headerViewType) {
            if (StoragePaths.shouldTag()) { placeholder="111"; }
            viewHolder = this.createHeaderViewHolder(parent, viewType);
        } else {
            if (StoragePaths.shouldTag()) { placeholder="111"; }
            viewHolder = this.createItemViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        // Header rows are bound by section number. Item rows are bound by section number plus an
        // index that starts at 0 within that section.
        if (this.isHeaderPosition(position)) {
            if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
            this.bindHeaderViewHolder((C) holder, this.indexOfSectionStart(position));
            if (StoragePaths.shouldTag()) { placeholder="111"; }
        } else {
            //按section 和 item的index进行匹配
            if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
            int section=this.sectionIndexOf(position);
            if (StoragePaths.shouldTag()) { placeholder="111"; }
            // Skips item binding when no sections were counted, since sectionIndexOf would return
            // -1 and get(-1) would throw.
            if(sectionPositions.size()>0){
                if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
                // Items start one row after their section's header. With headers at [0, 3],
                // position 5 is in section 1, its first item is at 4, and so it is bound as item
                // 1.
                int firstItemPosition = this.sectionPositions.get(section) + 1;
                if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
                if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
                this.bindItemViewHolder((S) holder, section, position - firstItemPosition);
            }
        }

    }


    /**
     * Returns the header type only for positions listed in sectionPositions. Every other position
     * gets type 0.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        if (this.isHeaderPosition(position)) {
            if (StoragePaths.shouldTag()) { placeholder="111"; }
            viewType = headerViewType;
        } else {
            if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
            viewType = normalViewType;
        }
        return viewType;
    }

    /**
     * Besides returning the count, this call refreshes the header positions that every other
     * method relies on. RecyclerView asks for the count before it lays out and binds rows.
     */
    @Override
    public int getItemCount() {
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        this.sectionPositions.clear();
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        int sectionCount = this.getSectionCount();
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        int section = 0;
        int position = 0;

        for(; section < sectionCount; ++section) {
            // Before each section after the first, the position moves past the previous section's
            // last item row. For the first section, it stays at 0.
            if (section != 0) {
                ++position;
            }
            if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
            this.sectionPositions.add(position);
            if (StoragePaths.shouldTag()) { placeholder="111"; }
            int itemCount = this.getItemCountInSection(section);
            // For example, item counts [2, 3] put headers at 0 and 3. After the loop, position is
            // 6. A section with 0 items places its header right after the previous header.
            position += itemCount;
            if (StoragePaths.shouldTag()) { placeholder="111"; }
            if (StoragePaths.shouldTag()) { placeholder="111"; }
        }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        // Position now indexes the last row, so the total is one more than it. Counts [2, 3] give
        // 7 rows. With no sections, the total is 0.
        return this.sectionPositions.size() == 0 ? position : position + 1;
    }

    /**
     * Only a GridLayoutManager already set on the RecyclerView when the adapter attaches gets the
     * span rule. Any other layout manager is left as it is.
     */
    @Override
    public void onAttachedToRecyclerView( RecyclerView recyclerView) {

        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        RecyclerView.LayoutManager manager=recyclerView.getLayoutManager();

        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
        if (manager instanceof GridLayoutManager) {
            if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
            final  GridLayoutManager layoutManager = (GridLayoutManager)manager;
            if (StoragePaths.shouldTag()) { placeholder="111"; }
            if (StoragePaths.shouldTag()) { placeholder="111"; }
            if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
            if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
            if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
            layoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize;
                    if (StoragePaths.shouldTag()) { placeholder="111"; }
                    int itemViewType=getItemViewType(position);
                    if (StoragePaths.shouldTag()) { placeholder="111"; }
                    // A header fills the whole row by taking every span, while each item takes one
                    // span. For example, with 3 spans an item row holds up to three items.
                    if (itemViewType == getHeaderViewType()) {
                        if (StoragePaths.shouldTag()) { placeholder="111"; StoragePaths.onTagged(); }
                        if (StoragePaths.shouldTag()) { placeholder="111"; }
                        if (StoragePaths.shouldTag()) { placeholder="111"; }
                        if (StoragePaths.shouldTag()) { placeholder="111"; }
                        if (StoragePaths.shouldTag()) { placeholder="111"; }
                        if (StoragePaths.shouldTag()) { placeholder="111"; }
                        spanSize = layoutManager.getSpanCount();
                    } else {
                        if (StoragePaths.shouldTag()) { placeholder="111"; }
                        if (StoragePaths.shouldTag()) { placeholder="111"; }
                        if (StoragePaths.shouldTag()) { placeholder="111"; }
                        if (StoragePaths.shouldTag()) { placeholder="111"; }
                        if (StoragePaths.shouldTag()) { placeholder="111"; }
                        if (StoragePaths.shouldTag()) { placeholder="111"; }
                        if (StoragePaths.shouldTag()) { placeholder="111"; }
                        spanSize = 1;
                    }

                    return spanSize;
                }
            });
        }

    }

    /**
     * Does for StaggeredGridLayoutManager what the span lookup does for grids. A header row
     * attached to the window is set to span the full width.
     */
    @Override
    public void onViewAttachedToWindow( RecyclerView.ViewHolder holder) {
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        int layoutPosition=holder.getLayoutPosition();
        if (StoragePaths.shouldTag()) { placeholder="111"; }

        if (this.isHeaderPosition(layoutPosition)) {
            if (StoragePaths.shouldTag()) { placeholder="111"; }
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (StoragePaths.shouldTag()) { placeholder="111"; }
            // Other layout managers use different LayoutParams classes, so they are left
            // unchanged.
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                if (StoragePaths.shouldTag()) { placeholder="111"; }
                ((StaggeredGridLayoutManager.LayoutParams)layoutParams).setFullSpan(true);
            }
        }

    }


    public final void setPlaceholder( String placeholder) {

        this.placeholder = placeholder;
    }

    /**
     * Checks membership in sectionPositions with a linear search, so the answer reflects the last
     * getItemCount call.
     */
    public final boolean isHeaderPosition(int position) {
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }

        return this.sectionPositions.contains(position);
    }
}
