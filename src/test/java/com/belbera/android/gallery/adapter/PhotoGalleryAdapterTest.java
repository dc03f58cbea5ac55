/*
 * Loads GalleryActivity over photos dated so that they fall into known sections, then checks the
 * sectioned adapter and the spacing its item decorations give each cell. offsets reads the four
 * decoration sizes the layout manager recorded for a bound item, so each check first waits for a
 * view holder at or beyond the positions it reads. Photo cells are spaced by their column counted
 * from their own section's first photo, and headers get nothing. Album cells get dividers right
 * and below except on the last column and row.
 */
package com.belbera.android.gallery.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belbera.android.Photos;
import com.belbera.android.R;
import com.belbera.android.activity.GalleryActivity;
import com.belbera.android.application.config.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sections of the photo lists and the spacing the two item decorations give them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryAdapterTest {
    /**
     * One day in milliseconds, used to push the photo groups 400 days apart.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** The offsets the decoration gave the cell in the last layout. */
    private static Rect offsets(RecyclerView list, int position) {
        // Throws a NullPointerException when the position is not laid out, hence the waits before
        // each call.
        View child = list.findViewHolderForAdapterPosition(position).itemView;
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        return new Rect(layout.getLeftDecorationWidth(child), layout.getTopDecorationHeight(child),
                layout.getRightDecorationWidth(child), layout.getBottomDecorationHeight(child));
    }

    @Test
    public void headersStartEachSectionAndCellsAreSpacedFourToARow() throws Exception {
        Photos.setUpStore(true);
        long now = System.currentTimeMillis();
        // Dated now, new.jpg forms the first section alone: header at 0, photo at 1.
        Photos.take("new.jpg", now);
        // Groups of 5, 6 and 7 photos, more than fit the screen.
        for (int group = 1; group <= 3; group++) {
            for (int i = 0; i < group + 4; i++) {
                // Each group is a multiple of 400 days back, far enough for its own section. Its
                // photos are a second apart.
                Photos.take("p" + group + i + ".jpg", now - group * 400 * DAY - i * 1000);
            }
        }
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_bum_list);
        // 23 items: 4 headers plus 1 + 5 + 6 + 7 = 19 photos.
        Photos.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 23);
        PhotoGalleryAdapter adapter = (PhotoGalleryAdapter) list.getAdapter();
        assertTrue(adapter.isHeaderPosition(0));
        assertFalse(adapter.isHeaderPosition(1));
        assertTrue(adapter.isHeaderPosition(2));
        assertEquals(4, adapter.getSectionCount());
        // Section counts hold photos only: section 1 is the group of five.
        assertEquals(5, adapter.getItemCountInSection(1));

        // Each photo is spaced by its column in its own group: the first and fifth photo of the
        // second group by column 0's, its second by column 1's.
        Photos.waitFor(() -> list.findViewHolderForAdapterPosition(7) != null);
        // Position 2 is a header and 3 to 7 are the first group, so 3 is column 0 (right 3), 4 is
        // column 1 (left 1, right 2), and 7 wraps back to column 0. Left plus right is 3 in every
        // column, and bottom is 4.
        assertEquals(new Rect(0, 0, 3, 4), offsets(list, 3));
        assertEquals(new Rect(1, 0, 2, 4), offsets(list, 4));
        assertEquals(new Rect(0, 0, 3, 4), offsets(list, 7));

        // However the list is laid out again, from the end upwards or back from the top, each
        // photo keeps its own column's spacing and a header gets none.
        list.scrollToPosition(22);
        Photos.waitFor(() -> list.findViewHolderForAdapterPosition(22) != null);
        // Position 8 heads the six-photo group at 9 to 14, so 15 is the last header. 16 and 17 are
        // columns 0 and 1 of the seven-photo group.
        assertEquals(new Rect(0, 0, 0, 0), offsets(list, 15));
        assertEquals(new Rect(0, 0, 3, 4), offsets(list, 16));
        assertEquals(new Rect(1, 0, 2, 4), offsets(list, 17));
        list.scrollToPosition(0);
        Photos.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Back at the top, position 1 is again column 0 and the header at 2 again has no offsets.
        assertEquals(new Rect(0, 0, 3, 4), offsets(list, 1));
        assertEquals(new Rect(0, 0, 0, 0), offsets(list, 2));
    }

    @Test
    public void aWholeLastRowGetsNoBottomGap() throws Exception {
        Photos.setUpStore(true);
        long now = System.currentTimeMillis();
        // Today's header and 11 photos make 12 items, a whole multiple of the four columns.
        for (int i = 0; i < 11; i++) {
            Photos.take("p" + i + ".jpg", now - i * 1000);
        }
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv_bum_list);
        Photos.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        Photos.waitFor(() -> list.findViewHolderForAdapterPosition(11) != null);
        // Photos sit at positions 1 to 11. Position 5 is the fifth photo, column 0 of the second
        // row, and keeps bottom 4. Position 9 starts the last row and gets bottom 0 with the same
        // column spacing.
        assertEquals(new Rect(0, 0, 3, 4), offsets(list, 5));
        assertEquals(new Rect(0, 0, 3, 0), offsets(list, 9));
    }

    @Test
    public void albumCellsGetDividersExceptOnTheLastRowAndColumn() throws Exception {
        Photos.setUpStore(true);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            // Each photo goes in its own DCIM folder, making four albums of one photo each.
            Photos.take(StoragePaths.dcimDir + "/Album" + i, "p.jpg", now - i * 1000);
        }
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.vp_gall);
        // The album list lives on the pager's second page.
        pager.setCurrentItem(1);
        RecyclerView albums = pager.getChildAt(1).findViewById(R.id.rlv_all_list);
        Photos.waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 4);
        Photos.waitFor(() -> albums.findViewHolderForAdapterPosition(3) != null);
        // Position 2 has no right divider and 3 has no bottom one. So the expectations put three
        // columns on a row: 0 to 2 above, 3 alone below.
        assertEquals(new Rect(0, 0, 1, 1), offsets(albums, 0));
        assertEquals(new Rect(0, 0, 0, 1), offsets(albums, 2));
        assertEquals(new Rect(0, 0, 1, 0), offsets(albums, 3));
    }
}
