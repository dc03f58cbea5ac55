/*
 * Draws grid divider lines around RecyclerView items with one drawable, and reserves the space
 * those lines occupy. For each item, getItemOffsets asks getItemSpanCount for a span count. It
 * then asks isInLastRow and isInLastColumn whether the right or bottom gap can be left out, and
 * sizes each gap from the drawable's intrinsic width or height. The three-argument onDraw paints a
 * strip under every attached child and then a strip along its right edge, resetting the shared
 * drawable's bounds before each draw. Only GridLayoutManager and StaggeredGridLayoutManager get
 * edge handling, and adapter view types 0 and 1 steer the span and last-column decisions.
 */
package com.belbera.android.gallery.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

import com.belbera.android.R
import com.belbera.android.application.CameraApp
import com.belbera.android.application.config.StoragePaths

/**
 * Takes a Context only to load the divider drawable once; every gap size and strip size comes from
 * that drawable's intrinsic dimensions, so R.drawable.line_drawable needs a declared width and
 * height.
 */
class AppsAddItemSpaceDec(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * One shared Drawable instance is drawn many times per frame; its bounds are overwritten
     * before every draw, so no bounds carry over from one child to the next.
     */
    private val divider: Drawable

    init {
        // Each StoragePaths.isDebug() block here and in every method below only assigns the same
        // value to CameraApp.tag. None reads or changes the divider, the counts or any geometry
        // this class computes.
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // Loaded before any draw or offset call can run, so divider is always set once
        // construction finishes.
        divider = context.getResources().getDrawable(R.drawable.line_drawable)
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
    }

    /**
     * View-type codes compared with the adapter's getItemViewType. The adapter must return these
     * exact values for the span and last-column rules to apply.
     */
    companion object {
        /**
         * Items of this type take the grid's full span count in getItemSpanCount.
         */
        private val defaultViewType = 0
        /**
         * Items of this type get a span count of 1 in getItemSpanCount and always count as last
         * column in isInLastColumn.
         */
        private val fullSpanViewType = 1
    }


    /**
     * Entry point the RecyclerView calls before drawing children. It does not call super, so it
     * replaces rather than extends the inherited drawing.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        //left --> right
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // Horizontal strips go first, so the vertical strips painted next lie on top wherever the
        // two overlap.
        drawHorizontalDividers(c, parent)
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        //TOP --> BOTTOM
        drawVerticalDividers(c, parent)
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
    }

    /**
     * Returns 1 for view type 1 and the manager's span count for view type 0 or any other type in
     * a grid. It returns the span count for a staggered grid and -1 for any other layout manager.
     * The caller passes the result straight to the row and column tests.
     */
    private fun getItemSpanCount(view: RecyclerView, position: Int): Int {
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // -1 survives only when the layout manager is neither grid type. In that case both row and
        // column tests return false without ever dividing by it.
        var spanCount = -1
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        //grid
        val layoutManager = view.getLayoutManager()
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // GridLayoutManager is checked first; it extends LinearLayoutManager, not
        // StaggeredGridLayoutManager, so at most one branch matches.
        if (layoutManager is GridLayoutManager) {
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // The !! throws if no adapter is attached. Each branch calls getItemViewType again
            // rather than storing the result.
            if (view.adapter!!.getItemViewType(position) == fullSpanViewType) {
                if (StoragePaths.isDebug()) {
                    CameraApp.tag = "111"
                }
                // A span count of 1 makes isInLastRow treat this item as a one-column grid, so
                // only the final adapter position counts as last row for it.
                return 1
            } else if (view.adapter!!.getItemViewType(position) == defaultViewType) {
                if (StoragePaths.isDebug()) {
                    CameraApp.tag = "111"
                }
                // For example, a GridLayoutManager with 3 spans returns 3 here for a type-0 item.
                return layoutManager.getSpanCount()
            } else {
                if (StoragePaths.isDebug()) {
                    CameraApp.tag = "111"
                }
                // View types other than 0 and 1 end up with the same span count as type 0, but
                // reach the return after the if-chain.
                spanCount = layoutManager.getSpanCount()
                if (StoragePaths.isDebug()) {
                    CameraApp.tag = "111"
                }
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // Staggered grids ignore view types here; the full-span type is handled only in
            // isInLastColumn.
            spanCount = layoutManager.getSpanCount()
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // -1 for layout managers that are neither grid type.
        return spanCount
    }

    /**
     * 绘制左右两边的线
     */
    fun drawHorizontalDividers(c: Canvas, parent: RecyclerView) {
        // Paints a strip of the divider's intrinsic height directly below each attached child,
        // including its bottom margin. The strip extends past the child's right edge by the
        // divider's intrinsic width so it also covers the corner next to the vertical strip.
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // Only children currently attached to the RecyclerView are visited; off-screen adapter
        // items get no strip.
        val childCount = parent.getChildCount()
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // With zero children the range 0..-1 is empty and nothing is drawn.
        for (i in 0..childCount - 1) {
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            val child = parent.getChildAt(i)
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // The cast holds for views the RecyclerView lays out, whose LayoutParams are
            // RecyclerView.LayoutParams; it throws ClassCastException otherwise.
            val layoutParams = child.getLayoutParams() as RecyclerView.LayoutParams

            // Starts at the outer left edge of the margin box, so the margin is underlined too.
            val dividerLeft = child.getLeft() - layoutParams.leftMargin
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // For example, child right 100, right margin 0 and divider width 2 give 102, filling
            // the corner square under the vertical strip.
            val dividerRight = child.getRight() + layoutParams.rightMargin + divider.getIntrinsicWidth()
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // Sits right under the bottom margin. With bottom 200 and margin 0 the strip starts at
            // y = 200, inside the bottom gap that getItemOffsets reserves for items outside the
            // last row.
            val dividerTop = child.getBottom() + layoutParams.bottomMargin
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // Height equals the drawable's intrinsic height, the same value used for the bottom
            // gap. For example, 200 plus 2 gives 202.
            val dividerBottom = dividerTop + divider.getIntrinsicHeight()
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // Bounds must be set before draw because the same drawable was just drawn at the
            // previous child's position.
            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // Painted for every attached child, regardless of whether getItemOffsets reserved a
            // bottom gap for it.
            divider.draw(c)
        }
    }

    /**
     * 绘制上下两边的线
     */
    fun drawVerticalDividers(c: Canvas, parent: RecyclerView) {
        // Paints a strip of the divider's intrinsic width immediately to the right of each
        // attached child, spanning the child's height plus its top and bottom margins.
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        val childCount = parent.getChildCount()
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // Same child walk as drawHorizontalDividers; an empty RecyclerView draws nothing.
        for (i in 0..childCount - 1) {
            val child = parent.getChildAt(i)
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // Same cast as in drawHorizontalDividers, with the same ClassCastException risk for
            // other LayoutParams.
            val layoutParams = child.getLayoutParams() as RecyclerView.LayoutParams

            // Includes the top margin so the strip runs the full height of the margin box.
            val dividerTop = child.getTop() - layoutParams.topMargin
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // Stops at the bottom margin edge; the corner square below it belongs to the
            // horizontal strip.
            val dividerBottom = child.getBottom() + layoutParams.bottomMargin
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // For example, right 100 and margin 0 start the strip at x = 100, inside the right gap
            // reserved by getItemOffsets.
            val dividerLeft = child.getRight() + layoutParams.rightMargin
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // For example, 100 plus a width of 2 gives 102, matching the right gap width.
            val dividerRight = dividerLeft + divider.getIntrinsicWidth()
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // Overwrites the bounds left by the previous iteration or by the horizontal pass
            // before drawing.
            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            divider.draw(c)
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
    }

    /**
     * Decides whether the item at position needs no right gap. View type 1 always counts;
     * otherwise the answer depends on the layout manager and its orientation. Any other layout
     * manager yields false.
     */
    private fun isInLastColumn(view: RecyclerView, position: Int, spanCount: Int, itemCount: Int): Boolean {
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        val layoutManager = view.getLayoutManager()
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }

        // The !! throws if no adapter is attached. This check runs before the layout manager test,
        // so type-1 items count as last column even in a plain list.
        if (view.adapter!!.getItemViewType(position) == fullSpanViewType) {
            return true
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (layoutManager is GridLayoutManager) {
            // Assumes positions fill each row left to right, spanCount at a time. For example,
            // with 3 spans positions 2, 5 and 8 are last in their rows.
            if ((position + 1) % spanCount == 0) {
                if (StoragePaths.isDebug()) {
                    CameraApp.tag = "111"
                }
                return true
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            val orientation = layoutManager.getOrientation()
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // Horizontal staggered grids fill columns first, so the last column is the final group
            // of positions rather than every spanCount-th one.
            if (orientation != StaggeredGridLayoutManager.VERTICAL) {
                if (StoragePaths.isDebug()) {
                    CameraApp.tag = "111"
                }
                if (StoragePaths.isDebug()) {
                    CameraApp.tag = "111"
                }
                // For example, itemCount 7 and spanCount 3 give 7 - 1 = 6, so only position 6 is
                // in the last column. A spanCount of 0 would throw ArithmeticException here.
                val lastColumnStart = itemCount - itemCount % spanCount
                if (StoragePaths.isDebug()) {
                    CameraApp.tag = "111"
                }
                if (StoragePaths.isDebug()) {
                    CameraApp.tag = "111"
                }
                if (position >= lastColumnStart) {
                    if (StoragePaths.isDebug()) {
                        CameraApp.tag = "111"
                    }
                    return true
                }
            } else {
                if (StoragePaths.isDebug()) {
                    CameraApp.tag = "111"
                }
                if (StoragePaths.isDebug()) {
                    CameraApp.tag = "111"
                }
                // A vertical staggered grid uses the same every-spanCount-th rule as the plain
                // grid.
                if ((position + 1) % spanCount == 0) {
                    if (StoragePaths.isDebug()) {
                        CameraApp.tag = "111"
                    }
                    return true
                }
            }
        }
        // Reached by positions that match no rule, and for any layout manager other than the two
        // grid types.
        return false
    }

    /**
     * Decides whether the item at position needs no bottom gap. Grid and vertical staggered
     * layouts use the start of the last row; horizontal staggered layouts use every spanCount-th
     * position. Other layout managers always yield false.
     */
    private fun isInLastRow(view: RecyclerView, position: Int, spanCount: Int, itemCount: Int): Boolean {
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        val layoutManager = view.getLayoutManager()
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // spanCount here is whatever getItemSpanCount returned, so a type-1 item in a grid is
        // tested with 1 rather than the grid's span count.
        if (layoutManager is GridLayoutManager) {
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // The last row starts here, full or not. itemCount 7, spanCount 3 gives start 6, so
            // only position 6 qualifies. itemCount 6 gives start 3, so 3, 4 and 5 qualify. For a
            // full-span item, spanCount 1 makes the last item the last row.
            val lastRowStart = (itemCount - 1) / spanCount * spanCount
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            if (position >= lastRowStart) {
                return true
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val orientation = layoutManager.getOrientation()
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // Vertical staggered grids reuse the grid formula. For example, itemCount 8 and
            // spanCount 4 give (7 / 4) * 4 = 4, so positions 4 to 7 qualify.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (StoragePaths.isDebug()) {
                    CameraApp.tag = "111"
                }
                if (position >= (itemCount - 1) / spanCount * spanCount) {
                    return true
                }
            } else {
                // In a horizontal staggered grid the spans run top to bottom, so each spanCount-th
                // position sits at the bottom edge. For example, with 3 spans these are positions
                // 2, 5 and 8.
                if ((position + 1) % spanCount == 0) {
                    if (StoragePaths.isDebug()) {
                        CameraApp.tag = "111"
                    }
                    return true
                }
            }
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // Reached by positions before the last row and for any other layout manager.
        return false
    }

    /**
     * Older overload of getItemOffsets; the four-argument override below reaches it through super
     * with the view's layout position. It sets only the right and bottom gaps, leaving left and
     * top at 0.
     */
    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // Computed before the tests because both isInLastRow and isInLastColumn rely on it.
        val spanCount = getItemSpanCount(parent, position)
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // The !! throws if no adapter is attached; the count is the adapter's, not the number of
        // attached children.
        val itemCount = parent.adapter!!.getItemCount()
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // Last row wins over last column. For example, with 3 spans and 6 items, position 5 is in
        // both but gets a right gap and no bottom gap.
        if (isInLastRow(parent, position, spanCount, itemCount)) {
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // A last-row item still gets the full divider width on its right, so the vertical
            // strip drawn beside it has space.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0)
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
        } else if (isInLastColumn(parent, position, spanCount, itemCount)) {
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // For example, with 3 spans and 6 items, position 2 is last column but not last row,
            // so it gets only a bottom gap.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight())
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
        } else {
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
            // Interior items, such as position 0 in a 3-span, 6-item grid, reserve both gaps. This
            // branch also applies to every item under a layout manager that is neither grid type.
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight())
            if (StoragePaths.isDebug()) {
                CameraApp.tag = "111"
            }
        }
    }

    /**
     * Called by the RecyclerView after children are drawn. It adds nothing of its own, so no
     * divider appears on top of the items.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // The inherited version forwards to the two-argument onDrawOver, which this class also
        // overrides.
        super.onDrawOver(c, parent, state)
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
    }

    /**
     * Older two-argument overload; the dividers themselves are painted by the three-argument
     * onDraw above.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView) {
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // The inherited body is empty, so this call draws nothing.
        super.onDraw(c, parent)
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
    }

    /**
     * Older two-argument overload, reached from the three-argument onDrawOver through its super
     * call.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView) {
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // The inherited body is empty, so nothing is drawn over the children.
        super.onDrawOver(c, parent)
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
    }

    /**
     * Framework entry point for item offsets. It delegates entirely to super, which looks up the
     * view's layout position and calls the position-based getItemOffsets above.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State) {
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        // Removing this super call would leave outRect untouched, and no gaps would be reserved
        // for the dividers.
        super.getItemOffsets(outRect, view, parent, state)
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
    }

    /**
     * Equality falls back to the inherited implementation, so two decorations created from the
     * same Context are still distinct objects.
     */
    override fun equals(other: Any?): Boolean {
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        return super.equals(other)
    }

    /**
     * Matches the inherited equals by using the inherited hash, keeping the two consistent.
     */
    override fun hashCode(): Int {
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        return super.hashCode()
    }

    /**
     * Returns the inherited string form; no divider or span details are included.
     */
    override fun toString(): String {
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        if (StoragePaths.isDebug()) {
            CameraApp.tag = "111"
        }
        return super.toString()
    }
}
