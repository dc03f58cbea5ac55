package com.belbera.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belbera.android.Photos;
import com.belbera.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    @Test
    public void myAlbumListsTheCameraPhotosInDateGroups() throws Exception {
        Photos.setUpStore(true);
        long now = System.currentTimeMillis();
        Photos.take("a.jpg", now);
        Photos.take("b.png", now - 1000);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_bum_list);
        Photos.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(1, list.getAdapter().getItemViewType(0));
        android.view.ViewGroup ad = activity.findViewById(R.id.fl_ad);
        Photos.waitFor(() -> ad.getChildCount() == 1);
    }
}
