/*
 * Spaces and paints dividers for a RecyclerView grid whose adapter mixes section header items,
 * matched by SectionedAdapter.getHeaderViewType(), with ordinary items. A Builder collects colors,
 * band sizes and flags, and build() hands that same Builder to the decoration, which keeps it and
 * reads its sizes and flags on every pass. During layout, getItemOffsets finds each item's
 * position inside its section, splits each column gap between neighbouring items, and can add
 * start and end spacing. During drawing, onDraw fills a horizontal band under each attached child
 * and a vertical band to its right. Headers stay out of the column arithmetic and get at most a
 * bottom gap.
 */
package com.belbera.android.gallery.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.belbera.android.application.config.SectionedAdapter;
import com.belbera.android.application.config.StoragePaths;


/**
 * 自己实现的分隔线
 */

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gets builder.verticalColor in initPaints and is used by drawVertical for the bands between
     * columns.
     */
    Paint verticalPaint;
    /**
     * Gets builder.horizontalColor in initPaints and is used by drawHorizontal for the band under
     * each item.
     */
    Paint horizontalPaint;
    /**
     * This is the Builder passed to the constructor, held by reference. Sizes and flags are read
     * from it on every layout and draw, so changing it after build() affects later passes. Colors
     * were copied into the two paints once and do not change.
     */
    Builder builder;

    String tag = "111";

    /**
     * getItemOffsets and both draw methods read builder, so initPaints must have stored it before
     * the decoration is attached.
     */
    public GridItemDecoration(Builder builder) {
        if (StoragePaths.isDebug()) tag = "111";

        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";

        initPaints(builder);

        if (StoragePaths.isDebug()) tag = "111";

    }

    /**
     * Kept for the album screens, which call it when the photo list changes. getItemOffsets finds
     * each item's header from the adapter on every layout, so nothing is left to clear.
     */
    public void reset() {
        if (StoragePaths.isDebug()) tag = "111";

        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";

        if (StoragePaths.isDebug()) tag = "111";
    }

    /**
     * Stores the builder and creates two anti-aliased fill paints from its colors. A color that
     * was never set stays at int 0, which Android draws as fully transparent, so the gaps still
     * take space but show nothing.
     */
    void initPaints(Builder builder) {
        if (StoragePaths.isDebug()) tag = "111";
        if (StoragePaths.isDebug()) tag = "111";
        this.builder = builder;
        if (StoragePaths.isDebug()) tag = "111";

        verticalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (StoragePaths.isDebug()) tag = "111"; verticalPaint.setStyle(Paint.Style.FILL);
        if (StoragePaths.isDebug()) tag = "111"; verticalPaint.setColor(builder.verticalColor);
        if (StoragePaths.isDebug()) tag = "111";

        horizontalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (StoragePaths.isDebug()) tag = "111"; horizontalPaint.setStyle(Paint.Style.FILL);
        if (StoragePaths.isDebug()) tag = "111"; horizontalPaint.setColor(builder.horizontalColor);
        if (StoragePaths.isDebug()) tag = "111";
    }

    /**
     * For each attached child, draws a band horizontalSize tall directly beneath it, as wide as
     * the child plus its side margins. The gaps between columns are left to drawVertical, whose
     * bands reach down by horizontalSize to fill the crossing. Only children currently laid out
     * are visited.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        if (StoragePaths.isDebug()) tag = "111";
        for (int i = 0; i < childCount; i++) {
            if (StoragePaths.isDebug()) tag = "111";
            final View child = parent.getChildAt(i);
            if (StoragePaths.isDebug()) tag = "111";
            // Header rows get a band here only when includeHeader is set.
            if (parent.getChildViewHolder(child).getItemViewType() == SectionedAdapter.getHeaderViewType()
                    && !builder.includeHeader)
                continue;
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            if (StoragePaths.isDebug()) tag = "111";
            // Including the side margins makes the band as wide as the slot the child occupies,
            // not just its visible view.
            final int left = child.getLeft() - params.leftMargin;
            if (StoragePaths.isDebug()) tag = "111";
            final int right = child.getRight() + params.rightMargin;
            if (StoragePaths.isDebug()) tag = "111";
            // The band starts below the bottom margin, which matches the bottom offset
            // getItemOffsets reserves for the item.
            final int top = child.getBottom() + params.bottomMargin;
            if (StoragePaths.isDebug()) tag = "111";
            // With horizontalSize at 0 the rectangle has no height and nothing is painted.
            final int bottom = top + builder.horizontalSize;
            if (StoragePaths.isDebug()) tag = "111";
            canvas.drawRect(left, top, right, bottom, horizontalPaint);
            if (StoragePaths.isDebug()) tag = "111";
        }
    }

    /**
     * Draws one band of width verticalSize to the right of each attached child, covering the space
     * getItemOffsets reserves between columns.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        if (StoragePaths.isDebug()) tag = "111";
        final int childCount = parent.getChildCount();
        if (StoragePaths.isDebug()) tag = "111";
        for (int i = 0; i < childCount; i++) {
            if (StoragePaths.isDebug()) tag = "111";
            final View child = parent.getChildAt(i);
            if (StoragePaths.isDebug()) tag = "111";
            // This uses the raw position, with headers counted, not the remapped position from
            // getItemOffsets. A child whose raw position is a multiple of the span count gets no
            // band on its right.
            if (parent.getChildViewHolder(child).getAdapterPosition() % getSpanCount(parent) == 0) {
                if (StoragePaths.isDebug()) tag = "111";
                continue;
            }

            if (StoragePaths.isDebug()) tag = "111";
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            if (StoragePaths.isDebug()) tag = "111";
            // The bottom is pushed down by horizontalSize so this column band also covers the
            // corner where it meets the row band under the child.
            final int top = child.getTop() - params.topMargin;
            if (StoragePaths.isDebug()) tag = "111";
            final int bottom = child.getBottom() + params.bottomMargin + builder.horizontalSize;
            if (StoragePaths.isDebug()) tag = "111";
            // A band verticalSize wide starting here reaches the next column's left edge. That
            // works because this item's right offset plus the neighbour's left offset add up to
            // verticalSize in getItemOffsets.
            final int left = child.getRight() + params.rightMargin;
            if (StoragePaths.isDebug()) tag = "111";
            final int right = left + builder.verticalSize;
            if (StoragePaths.isDebug()) tag = "111";
            canvas.drawRect(left, top, right, bottom, verticalPaint);
            if (StoragePaths.isDebug()) tag = "111";
        }
    }

    /**
     * Get SpanCount of the grid
     *
     * @param parent RecyclerView
     * @return SpanCount
     */
    private int getSpanCount(RecyclerView parent) {
        if (StoragePaths.isDebug()) tag = "111";
        // GridLayoutManager and StaggeredGridLayoutManager are separate types, so each needs its
        // own cast to read the span count.
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (StoragePaths.isDebug()) tag = "111";
        final int spanCount;
        if (layoutManager instanceof GridLayoutManager) {
            if (StoragePaths.isDebug()) tag = "111";
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            if (StoragePaths.isDebug()) tag = "111";
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (StoragePaths.isDebug()) tag = "111";
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            if (StoragePaths.isDebug()) tag = "111";
        } else {
            // Any other layout manager gives -1, and callers pass that value straight into their %
            // and / arithmetic.
            spanCount = -1;
        }
        if (StoragePaths.isDebug()) tag = "111";
        return spanCount;
    }

    /**
     * Check if is last row of the grid
     *
     * @param parent      RecyclerView
     * @param itemPos     position of the item
     * @param spanCount   span Count
     * @param childCount  adapter item count
     * @return Is last row
     */
    private boolean isLastRow(RecyclerView parent, int itemPos, int spanCount, int childCount) {
        if (StoragePaths.isDebug()) tag = "111";
        // getItemOffsets passes itemPos counted within the item's section, while childCount is the
        // adapter's whole item count, headers included.
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (StoragePaths.isDebug()) tag = "111";
        if (layoutManager instanceof GridLayoutManager) {
            if (StoragePaths.isDebug()) tag = "111";
            // This is the first position of the last row. For example, 10 items in 3 spans gives
            // 9, so only position 9 counts as the last row; 9 items gives 6, so 6, 7 and 8 do.
            childCount = (childCount - 1) / spanCount * spanCount;
            if (StoragePaths.isDebug()) tag = "111";
            if (itemPos >= childCount) {
                if (StoragePaths.isDebug()) tag = "111";
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (StoragePaths.isDebug()) tag = "111";
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (StoragePaths.isDebug()) tag = "111";
                // Vertical staggered grids use the same first-position-of-last-row cut as
                // GridLayoutManager.
                childCount = (childCount - 1) / spanCount * spanCount;
                if (StoragePaths.isDebug()) tag = "111";
                if (itemPos >= childCount) return true;
            } else {
                if (StoragePaths.isDebug()) tag = "111";
                // In horizontal orientation the test is per span instead. With 3 spans, positions
                // 2, 5 and 8 return true, because itemPos + 1 is then a multiple of 3.
                if ((itemPos + 1) % spanCount == 0) {
                    if (StoragePaths.isDebug()) tag = "111";
                    return true;
                } else if (StoragePaths.isDebug()) tag = "111";
            }
        }

        if (StoragePaths.isDebug()) tag = "111";
        // Any other layout manager, or a position before the last row, reports false, so the item
        // keeps its full bottom gap.
        return false;
    }

    // draws the divider lines
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints beneath the item views, so the bands show only where the offsets left
        // space uncovered. Horizontal bands are drawn first, and vertical bands paint over them
        // where they overlap.
        super.onDraw(canvas, parent, state);
        if (StoragePaths.isDebug()) tag = "111";
        drawHorizontal(canvas, parent);
        if (StoragePaths.isDebug()) tag = "111";
        drawVertical(canvas, parent);
        if (StoragePaths.isDebug()) tag = "111";
    }


    // computes the spacing around each item
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so a header or skipped item that returns early without
        // setting it gets no spacing.
        super.getItemOffsets(outRect, view, parent, state);
        if (StoragePaths.isDebug()) tag = "111";
        final int spanCount = getSpanCount(parent);
        if (StoragePaths.isDebug()) tag = "111";
        // This is the total across all sections, headers included, and only isLastRow uses it.
        final int childCount = parent.getAdapter().getItemCount();
        if (StoragePaths.isDebug()) tag = "111";
        // Layout position is used so the offsets match the item's place in the current layout even
        // while adapter updates are pending.
        final int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (StoragePaths.isDebug()) tag = "111";
        int adapterPosition;

        // A header item takes position -1, so its offset is decided by the negative-position
        // checks below. Any other item counts from the nearest header before it in the adapter.
        if (parent.getAdapter().getItemViewType(itemPosition) == SectionedAdapter.getHeaderViewType()) {
            adapterPosition = -1;
        } else {
            if (StoragePaths.isDebug()) tag = "111";
            int headerPosition = itemPosition - 1;
            // Walks back one item at a time until it reaches a header or the start of the list.
            // That costs one getItemViewType call per item between this one and its header. With
            // no header above, headerPosition ends at -1 and the item keeps its raw position.
            while (headerPosition >= 0
                    && parent.getAdapter().getItemViewType(headerPosition) != SectionedAdapter.getHeaderViewType()) {
                headerPosition--;
            }
            // For example, a header at 3 and this item at 5 give 5 - 3 - 1 = 1, the second item of
            // that section. The item right after a header gets 0.
            adapterPosition = itemPosition - headerPosition - 1;
        }

        if (StoragePaths.isDebug()) tag = "111";
        // With skipFirst, each section's first item drops to -1 and is treated like a header
        // below. The header itself becomes -2 and gets no gap even with includeHeader.
        if (builder.skipFirst) {
            adapterPosition--;
        }

        // Only position -1 gets this bottom-only gap. It is set before the negative-position
        // return so that it survives it.
        if (builder.includeHeader && adapterPosition == -1) {
            outRect.set(0, 0, 0, builder.horizontalSize);
        }

        // Negative positions take no column spacing, so headers are spaced only by the step above.
        if (adapterPosition < 0) {
            return;
        }

        if (StoragePaths.isDebug()) tag = "111";
        // Columns count from the first item after the header, so each section's first item sits in
        // column 0.
        final int column = adapterPosition % spanCount; // item column
        if (StoragePaths.isDebug()) tag = "111";
        // Every item gives up the same total side offset, which keeps cells equal in width. With
        // verticalSize 30 and 3 spans: column 0 gets left 0 and right 20, column 1 gets 10 and 10,
        // and column 2 gets 20 and 0. Each inner gap is then 20 + 10 = 30 and the outer edges are
        // 0.
        final int left = builder.verticalSize * column / spanCount;
        if (StoragePaths.isDebug()) tag = "111";
        // The rounded-down term verticalSize*(column+1)/spanCount appears both here and in the
        // next column's left offset, so each inner gap is exactly verticalSize even when the
        // division rounds. Only item widths may differ by a pixel.
        final int right = builder.verticalSize - (column + 1) * builder.verticalSize / spanCount;
        if (StoragePaths.isDebug()) tag = "111";
        // The last row gets a bottom gap only with includeEdge. Every other row gets
        // horizontalSize, the same height drawHorizontal paints.
        final int bottom = isLastRow(parent, adapterPosition, spanCount, childCount) ? builder.includeEdge ? builder.horizontalSize : 0 : builder.horizontalSize;
        outRect.set(left, 0, right, bottom);
        if (StoragePaths.isDebug()) tag = "111";

        // Runs after the base offsets are set, adding the start and end spacing on top of them.
        adjustSpacing(outRect, spanCount, adapterPosition);
        if (StoragePaths.isDebug()) tag = "111";
    }

    /**
     * Adds outer padding of startSpacing before the first column and endSpacing after the last
     * while keeping cells equal: each item gives up another totalSpacing / spanCount. With 12 and
     * 12 over 3 spans (8 each), column 0 gets +12 left and -4 right, column 1 gets +4 and +4, and
     * column 2 gets -4 and +12. Inner gaps are unchanged because -4 + 4 = 0. When the sum does not
     * divide evenly, the rounding shows up on the last column's right side.
     */
    private void adjustSpacing(Rect outRect, int spanCount, int position) {
        // With both spacings at 0 the base offsets stay as they are.
        if (builder.endSpacing != 0 || builder.startSpacing != 0) {
            if (StoragePaths.isDebug()) tag = "111";
            final int totalSpacing = builder.startSpacing + builder.endSpacing;
            final int eachSpacing = totalSpacing / spanCount;
            if (StoragePaths.isDebug()) tag = "111";
            // position here is the section position after skipFirst, the same value getItemOffsets
            // used for the column.
            outRect.left += builder.startSpacing - (position % spanCount) * eachSpacing;
            if (StoragePaths.isDebug()) tag = "111";
            outRect.right += ((position % spanCount) + 1) * eachSpacing - builder.startSpacing;
        }
    }


    /**
     * Collects colors, sizes and flags through chained setters that each return this Builder.
     * Sizes and flags start at 0 or false.
     */
    public static class Builder {
        /**
         * Used only to resolve color resource ids in the color setters.
         */
        private Context context;
        String tag = "111";

        public Builder(Context context) {
            this.context = context;
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";

        }

        /**
         * Resolves the resource id at once and uses the result for both band colors. A later
         * setHorizontalColor or setVerticalColor call overrides one side.
         */
        public Builder setColor(int res) {
            if (StoragePaths.isDebug()) tag = "111";
            horizontalColor = context.getResources().getColor(res);
            if (StoragePaths.isDebug()) tag = "111";
            verticalColor = context.getResources().getColor(res);
            if (StoragePaths.isDebug()) tag = "111";
            return this;
        }


        /**
         * Resolved ARGB color for the bands under items.
         */
        int horizontalColor;

        public Builder setHorizontalColor(int res) {
            if (StoragePaths.isDebug()) tag = "111";
            horizontalColor = context.getResources().getColor(res);
            if (StoragePaths.isDebug()) tag = "111";
            return this;
        }

        /**
         * Resolved ARGB color for the bands between columns.
         */
        int verticalColor;

        public Builder setVerticalColor(int res) {
            if (StoragePaths.isDebug()) tag = "111";
            verticalColor = context.getResources().getColor(res);
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            return this;
        }

        /**
         * Height in pixels of the gap below items, and below headers when includeHeader is set.
         */
        int horizontalSize;
        /**
         * Total width in pixels of each gap between columns, split between the two neighbours in
         * getItemOffsets.
         */
        int verticalSize;

        /**
         * Uses one value for both the row gap and the column gap.
         */
        public Builder setSize(int size) {
            if (StoragePaths.isDebug()) tag = "111";
            horizontalSize = size;
            if (StoragePaths.isDebug()) tag = "111";
            verticalSize = size;
            if (StoragePaths.isDebug()) tag = "111";
            return this;
        }

        public Builder setHorizontalSize(int size) {
            if (StoragePaths.isDebug()) tag = "111";
            horizontalSize = size;
            if (StoragePaths.isDebug()) tag = "111";
            return this;
        }

        public Builder setVerticalSize(int size) {
            if (StoragePaths.isDebug()) tag = "111";
            verticalSize = size;
            if (StoragePaths.isDebug()) tag = "111";
            return this;
        }

        /**
         * When false, the last row gets no bottom gap.
         */
        boolean includeEdge = false;

        public Builder setIncludeEdge(boolean includeEdge) {
            if (StoragePaths.isDebug()) tag = "111";
            this.includeEdge = includeEdge;
            if (StoragePaths.isDebug()) tag = "111";
            return this;
        }

        /**
         * When set, getItemOffsets shifts each section position down by one. Each section's first
         * item then gets no column spacing, and the columns begin with the second item.
         */
        boolean skipFirst = false;

        /**
         * Header rows (view type 1) get a horizontal band only when this is set. It also decides
         * whether an item at position -1 in getItemOffsets gets a bottom gap.
         */
        public Builder setIncludeHeader(boolean includeHeader) {
            if (StoragePaths.isDebug()) tag = "111";
            this.includeHeader = includeHeader;
            if (StoragePaths.isDebug()) tag = "111";
            return this;
        }

        boolean includeHeader = false;

        public Builder setSkipFirst(boolean skipFirst) {
            if (StoragePaths.isDebug()) tag = "111";
            this.skipFirst = skipFirst;
            if (StoragePaths.isDebug()) tag = "111";
            return this;
        }

        int spanLimit = 9;

        /**
         * Outer padding after the last column (end) and before the first column (start), used by
         * adjustSpacing. Both stay 0, leaving offsets unchanged, unless assigned directly.
         */
        int endSpacing;
        int startSpacing;

        /**
         * Hands over this Builder itself, not a copy, so building twice yields decorations that
         * share one set of settings.
         */
        public GridItemDecoration build() {
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";
            if (StoragePaths.isDebug()) tag = "111";

            return new GridItemDecoration(this);
        }
    }
}
