/*
 * Shows a fixed list of five picture choices, each row with a rounded thumbnail and a label, and
 * tracks which one is selected. The images and labels come from two parallel arrays indexed by
 * adapter position. onBindViewHolder fills each row from those arrays and sets its look from
 * selectedPosition. A tap moves selectedPosition, asks RecyclerView to rebind the old row, updates
 * the tapped row in place and reports the new position through the optional PositionListener. The
 * selected row's content is lifted by offset and shows the select icon instead of the label, while
 * other rows are animated back to rest.
 */
package com.belbera.android.gallery.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.belbera.android.R
import com.belbera.android.application.CameraApp
import com.belbera.android.application.config.StoragePaths
import com.belbera.android.gallery.adapter2.PositionListener
import com.belbera.android.util.DensityUtil

/**
 * The context inflates each row and scopes every Glide request. The listener may be null; taps
 * then still change the selection, but nobody is told.
 */
class TimeMachineAdapter(private val context: Context, private val listener: PositionListener?): RecyclerView.Adapter<TimeMachineAdapter.TimeMachineViewHolder>() {


    /**
     * Lift for the selected row's contentLayout, computed once per adapter by passing 17f through
     * DensityUtil. It is negated and used as a translationY in pixels, so if the call returns 51
     * the row moves to -51f.
     */
    private val offset = DensityUtil.INSTANCE.dpToPx(CameraApp.appContext,17f)
    /**
     * Row images in display order, and their count is the item count. A row added here needs a
     * matching entry in labels, or binding that row throws ArrayIndexOutOfBoundsException.
     */
    private val imageResIds = intArrayOf(R.drawable.model_50, R.drawable.model_60, R.drawable.model_70, R.drawable.model_80, R.drawable.model_90)
    /**
     * Labels are paired by index with imageResIds: position 0 shows "50" beside model_50, position
     * 4 shows "90" beside model_90.
     */
    private val labels = arrayOf("50", "60", "70", "80", "90")

    /**
     * Index of the selected row. Only one index is held, so only one row counts as selected. It
     * starts at 2, so the row labelled "70" is shown selected before any tap.
     */
    private var selectedPosition = 2
    /**
     * Selected index before the latest tap. The tap handler sets it just before passing it to
     * notifyItemChanged, so the -1 start value never reaches that call.
     */
    private var previousPosition = -1

    public var state = "111"

    init {
        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }
    }




    /**
     * Holds the child views of one row, looked up once in the property initializers so that
     * binding does not search the view tree again. The class is inner, so its code can reach the
     * adapter's members.
     */
    inner class  TimeMachineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            if (StoragePaths.isDebug) {
                state = "111"
            }
        }

        val icon: ImageView = itemView.findViewById(R.id.timemachine_icon)

        init {
            if (StoragePaths.isDebug) {
                state = "111"
            }
        }

        val nameView: TextView = itemView.findViewById(R.id.timemachine_name)

        init {
            if (StoragePaths.isDebug) {
                state = "111"
            }
        }

        val selectIcon: ImageView = itemView.findViewById(R.id.timemachine_select_icon)

        init {
            if (StoragePaths.isDebug) {
                state = "111"
            }
        }

        /**
         * Takes the clicks for the whole row. Because it is not the view being moved, the tap area
         * stays in place while the content slides.
         */
        val rootLayout: RelativeLayout = itemView.findViewById(R.id.timemachine_item_root_layout)

        init {
            if (StoragePaths.isDebug) {
                state = "111"
            }
        }

        /**
         * The part of the row that is shifted by translationY to mark the selection.
         */
        val contentLayout: LinearLayout = itemView.findViewById(R.id.content_layout)

        init {
            if (StoragePaths.isDebug) {
                state = "111"
            }
        }

    }

    /**
     * Every row uses the same layout, since getItemViewType returns the single default type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType:  Int): TimeMachineViewHolder {

        if (StoragePaths.isDebug) {
            state = "111"
        }

        // Passing parent with attachToRoot false gives the row layout params suited to parent
        // while leaving the actual attaching to RecyclerView.
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_timemachine_list, parent, false)

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        return TimeMachineViewHolder(view)

    }

    /**
     * Fills a row from the arrays and brings its selected look in line with selectedPosition. It
     * runs on first display, on reuse while scrolling and after notifyItemChanged, so a reused
     * holder's leftover visibility and translation are overwritten here.
     */
    override fun onBindViewHolder(holder: TimeMachineViewHolder, position: Int) {


        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        // position is below imageResIds.size for every position RecyclerView passes in, because
        // getItemCount returns that size.
        val imageRes = imageResIds[position]

        val label = labels[position]

        if (StoragePaths.isDebug) {
            state = "111"
        }

        holder.nameView.text = label

        if (StoragePaths.isDebug) {
            state = "111"
        }

        // Shows the plain image at once. The Glide request below targets the same view and
        // replaces it with its placeholder or its rounded result.
        holder.icon.setImageResource(imageRes)

        if (StoragePaths.isDebug) {
            state = "111"
        }

        // 使用 roundedCorners
        val rounded = RoundedCorners(DensityUtil.INSTANCE.dpToPx(CameraApp.appContext, 5f))

        if (StoragePaths.isDebug) {
            state = "111"
        }

        // Glide applies the rounded-corner transform, with the radius from 5f through DensityUtil,
        // to the decoded bitmap, and shows cornor_5dp_bg until the bitmap is ready.
        val options = RequestOptions.bitmapTransform(rounded).placeholder(R.drawable.cornor_5dp_bg)

        if (StoragePaths.isDebug) {
            state = "111"
        }

         // Calling into() on a reused holder cancels any earlier request still aimed at that
         // ImageView, so an old row's image does not land on a new row.
         Glide.with(context)
            .load(imageRes)
            .apply(options)
            .into(holder.icon)

        if (StoragePaths.isDebug) {
            state = "111"
        }

        // 点击事件
        holder.rootLayout.setOnClickListener(object : View.OnClickListener {
            // Handles a tap, using the position from the bind call that set this listener. Trace:
            // with 2 selected, tapping row 4 sets previous to 2 and selected to 4, queues a rebind
            // of row 2, raises row 4 in place and then calls onPositionSelected(4).
            override fun onClick(view: View?) {

                // Tapping the row that is already selected does nothing, so the listener is not
                // told again and no animation restarts.
                if (position == selectedPosition) {
                    return
                }

                previousPosition = selectedPosition

                if (StoragePaths.isDebug) {
                    state = "111"
                }

                selectedPosition = position

                if (StoragePaths.isDebug) {
                    state = "111"
                }

                // Queues a rebind of the old row instead of editing it here. That bind hides its
                // select icon, shows its label and animates it back to 0. The tapped row is
                // changed directly below, not through a notify call.
                notifyItemChanged(previousPosition)

                if (StoragePaths.isDebug) {
                    state = "111"
                }
                holder.selectIcon.visibility = View.VISIBLE

                if (StoragePaths.isDebug) {
                    state = "111"
                }

                holder.nameView.visibility = View.GONE

                if (StoragePaths.isDebug) {
                    state = "111"
                }

                // Animates the tapped row up over 300 ms. onBindViewHolder sets the same value
                // without animation, so a later rebind of this row keeps it raised.
                holder.contentLayout.animate().translationY(-offset.toFloat()).setDuration(300).start()

                if (StoragePaths.isDebug) {
                    state = "111"
                }

                // Called only after the view changes have been started, and skipped when the
                // listener is null.
                listener?.onPositionSelected(position)

                if (StoragePaths.isDebug) {
                    state = "111"
                }

            }
        })

        if (StoragePaths.isDebug) {
            state = "111"
        }

        // This line and the next use the same test with opposite results, so each row shows
        // exactly one of select icon and label.
        holder.selectIcon.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE

        if (StoragePaths.isDebug) {
            state = "111"
        }

        holder.nameView.visibility =  if (position != selectedPosition) View.VISIBLE else View.GONE

        if (StoragePaths.isDebug) {
            state = "111"
        }

        // The selected row jumps straight to the lifted position, while every other row animates
        // to 0 over 300 ms. For a row already at 0 the animation moves nothing; for the row just
        // deselected it gives the slide back down.
        if (selectedPosition == position) {
            if (StoragePaths.isDebug) {
                state = "111"
            }
            holder.contentLayout.translationY = -offset.toFloat()
        } else {

            if (StoragePaths.isDebug) {
                state = "111"
            }
            holder.contentLayout.animate().translationY(0f).setDuration(300).start()

            if (StoragePaths.isDebug) {
                state = "111"
            }

        }

    }

    /**
     * The count never changes, so rows are refreshed only through notifyItemChanged.
     */
    override fun getItemCount(): Int {

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        // Always 5, the length of imageResIds.
        return imageResIds.size

    }

    /**
     * Only forwards to the inherited implementation, which RecyclerView calls when this adapter is
     * set on it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {

        if (StoragePaths.isDebug) {
            state = "111"
        }

        super.onAttachedToRecyclerView(recyclerView)

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }





    }

    /**
     * Payload variant of binding. The inherited version called below forwards to the two-argument
     * onBindViewHolder, so payloads are ignored and every rebind redraws the whole row.
     */
    override fun onBindViewHolder(holder: TimeMachineViewHolder, position: Int, payloads: MutableList<Any>) {

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }





        // Payloads go to the inherited version, whose only effect is to call the full bind above.
        super.onBindViewHolder(holder, position, payloads)

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }


    }

    /**
     * RecyclerView calls this when a holder it wants to recycle still has transient state.
     */
    override fun onFailedToRecycleView(holder: TimeMachineViewHolder): Boolean {

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        // The inherited result is false, so such a holder is discarded instead of being reused.
        return super.onFailedToRecycleView(holder)
    }

    /**
     * Only forwards; the adapter keeps its context, listener and selection after being detached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        super.onDetachedFromRecyclerView(recyclerView)

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }


    }

    /**
     * Only forwards, so an animation already started on the row's contentLayout is not cancelled
     * when the row leaves the window.
     */
    override fun onViewDetachedFromWindow(holder: TimeMachineViewHolder) {
        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }


        super.onViewDetachedFromWindow(holder)

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }


    }

    /**
     * Only forwards; a row coming back on screen keeps the translation and visibility it had until
     * it is bound again.
     */
    override fun onViewAttachedToWindow(holder: TimeMachineViewHolder) {
        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }


        super.onViewAttachedToWindow(holder)

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }


    }

    /**
     * Only forwards; leftover translation and visibility on a recycled holder are reset by the
     * next onBindViewHolder, not here.
     */
    override fun onViewRecycled(holder: TimeMachineViewHolder) {
        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        super.onViewRecycled(holder)

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }



    }

    /**
     * The inherited result is RecyclerView.NO_ID for every position.
     */
    override fun getItemId(position: Int): Long {
        if (StoragePaths.isDebug) {
            state = "111"
        }

        return super.getItemId(position)
    }

    /**
     * The inherited result is 0 for every position, so all rows share one view type and one pool
     * of reusable holders.
     */
    override fun getItemViewType(position: Int): Int {
        if (StoragePaths.isDebug) {
            state = "111"
        }

        return super.getItemViewType(position)
    }

    /**
     * Forwards to the inherited setter, which throws IllegalStateException if observers are
     * already registered, that is, once the adapter is set on a RecyclerView.
     */
    override fun setHasStableIds(hasStableIds: Boolean) {
        if (StoragePaths.isDebug) {
            state = "111"
        }

        super.setHasStableIds(hasStableIds)

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }




    }

    /**
     * RecyclerView registers its observer here when this adapter is set on it. The
     * notifyItemChanged call in the tap handler reaches RecyclerView through the observers kept by
     * the inherited code.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        if (StoragePaths.isDebug) {
            state = "111"
        }

        super.registerAdapterDataObserver(observer)

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }


    }

    /**
     * Removes the observer from the inherited list. Once RecyclerView's observer is removed,
     * notifyItemChanged no longer triggers a rebind of its rows.
     */
    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        if (StoragePaths.isDebug) {
            state = "111"
        }

        super.unregisterAdapterDataObserver(observer)

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }

        if (StoragePaths.isDebug) {
            state = "111"
        }


    }

    /**
     * hashCode, equals and toString all forward to the inherited versions and add no fields of
     * their own.
     */
    override fun hashCode(): Int {

        return super.hashCode()
    }

    /**
     * Adds no comparison of selection or listener, so two adapters in the same state are compared
     * only as the inherited equals compares them.
     */
    override fun equals(other: Any?): Boolean {

        return super.equals(other)
    }

    override fun toString(): String {

        return super.toString()
    }



}
