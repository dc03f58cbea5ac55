/*
 * Holds one row of a RecyclerView list of photo groups and fills in its title. The constructor
 * finds the title TextView in the inflated row once and keeps it in a field. bind, called for each
 * position the holder is shown or reused for, writes the group's title into that view. Around both
 * steps are repeated guarded log calls that run only while StoragePaths.isDebug() returns true and
 * change no state of the holder. A holder exists only once its constructor has returned, so the
 * field bind reads is always set before bind runs.
 */
package com.belbera.android.gallery.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belbera.android.R;
import com.belbera.android.application.CameraApp;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.media.PhotoGroup;

/**
 * Final, so the lookup in the constructor and the single write in bind are the whole behaviour of
 * this row.
 */
public final class GroupViewHolder extends RecyclerView.ViewHolder {
    /**
     * The title view, looked up once per holder so that each bind avoids another findViewById
     * search of the row's view tree.
     */
    private final TextView groupName;

    /**
     * itemView is the already inflated row. Passing it to super stores it as the holder's
     * itemView, which RecyclerView then recycles together with this holder.
     */
    public GroupViewHolder(View itemView) {
        super(itemView);
        // Each of these lines asks StoragePaths.isDebug() again and logs the same fixed string
        // through CameraApp.Companion.log only when it returns true. With debugging off, each
        // costs one call and produces no output. None of them affect the lookup below.
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        // The layout given to this holder must contain tv_group_name. findViewById returns null
        // otherwise, and bind would then throw a NullPointerException.
        // This throws ClassCastException at construction if that id belongs to a view that is not a
        // TextView, so the failure shows up early rather than at bind time.
        groupName = itemView.findViewById(R.id.tv_group_name);
        // These run only if the lookup above did not throw, so groupName is already assigned when
        // they log.
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
    }

    /**
     * Runs whenever the holder is shown for a new item or reused. It overwrites the title every
     * time, so a recycled row never keeps the previous group's text. A null item fails with a
     * NullPointerException at getTitle, and nothing is written to the view.
     */
    public final void bind(Context context, int position, PhotoGroup item, boolean selected)  {
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
        // This is the only line that changes the view. The guarded log lines before and after it
        // leave the row as it was.
        groupName.setText(item.getTitle());
        // While isDebug stays true, the logging after the title is written runs once per line, so
        // a single bind emits many identical entries. With it false, bind does nothing beyond the
        // setText above.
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
        // Nothing but the TextView's text changes during bind, so calling it twice with the same
        // item leaves the row looking the same.
        if (StoragePaths.isDebug()) CameraApp.Companion.log("111");
    }

}
