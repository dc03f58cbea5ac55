/*
 * Runs the gallery activity under Robolectric against the test photo store. It covers the
 * permission request and its denial, the two album tabs, and the date-grouped camera list with its
 * ad banner. It also covers the folder list and opening a folder, the empty view, tab and pager
 * syncing, and the more button. Each test sets up its own store before start and waits on the
 * looper for results that arrive in the background.
 */
package com.belbera.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.belbera.android.Photos;
import com.belbera.android.R;
import com.belbera.android.application.config.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * One day in milliseconds is 86,400,000, which fits in an int. 40L * DAY is widened to long
     * before multiplying, so the product cannot overflow.
     */
    private static final int DAY = 24 * 60 * 60 * 1000;

    private static GalleryActivity start() {
        // setup drives create, start, resume and visible, so the views and the permission request
        // exist when this returns.
        return Robolectric.buildActivity(GalleryActivity.class).setup().get();
    }

    @Test
    public void withoutPermissionItAsksAndBuildsNoTabsWhenDeniedAndBackLeaves() {
        Photos.setUpStore(false);
        GalleryActivity activity = start();
        // The first requested permission must be storage write. The same request code is passed
        // back with a denial.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        // After a denial the pager gets no adapter, so no tabs are built.
        assertNull(((ViewPager) activity.findViewById(R.id.vp_gall)).getAdapter());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withPermissionItBuildsBothTabsAndInstallsTheHairModel() {
        Photos.setUpStore(true);
        GalleryActivity activity = start();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_gall)).getAdapter().getCount());
        // The app folder exists right after start. The hair model file is written in the
        // background, so the test waits only for its length to become nonzero.
        assertTrue(new File(StoragePaths.appDir).isDirectory());
        Photos.waitFor(() -> new File(StoragePaths.autoHairPath).length() > 0);
    }

    @Test
    public void myAlbumListsTheCameraPhotosInDateGroupsWithTheBanner() throws Exception {
        Photos.setUpStore(true);
        long now = System.currentTimeMillis();
        // a and b go in the camera folder, dated today and 40 days back, while c sits in another
        // DCIM folder.
        Photos.take("a.jpg", now);
        Photos.take("b.png", now - 40L * DAY);
        Photos.take(StoragePaths.dcimDir + "/Other", "c.jpg", now);
        GalleryActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rlv_bum_list);
        // Headers carry view type 1 and sit at positions 0 and 2. With two camera photos in
        // separate date groups, one photo follows each header, and c from the other folder is not
        // listed.
        Photos.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(2));
        // A view holder exists only after layout, so the test waits for it before reading its
        // text.
        Photos.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The first header reads Today because a.jpg carries the current time.
        assertEquals("Today", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        ViewGroup ad = activity.findViewById(R.id.fl_ad);
        // The banner container fills asynchronously, so the test waits for its child.
        Photos.waitFor(() -> ad.getChildCount() == 1);
    }

    @Test
    public void allAlbumListsTheFoldersAndOpensOne() throws Exception {
        Photos.setUpStore(true);
        long now = System.currentTimeMillis();
        Photos.take("a.jpg", now);
        Photos.take("b.jpg", now - 1000);
        Photos.take(StoragePaths.dcimDir + "/Other", "c.png", now - 2000);
        GalleryActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.vp_gall);
        pager.setCurrentItem(1);
        // Page 1, which holds the folder list, is read as the pager's second child.
        ViewGroup page = (ViewGroup) pager.getChildAt(1);
        RecyclerView albums = page.findViewById(R.id.rlv_all_list);
        // There are two folders: the camera folder and Other.
        Photos.waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 2);
        Photos.waitFor(() -> albums.findViewHolderForAdapterPosition(0) != null);
        View camera = albums.findViewHolderForAdapterPosition(0).itemView;
        // The first row is the camera folder, labelled with its photo count of 2.
        assertEquals("Camera(2)", ((TextView) camera.findViewById(R.id.tv_gall_name)).getText().toString());

        // Tapping the folder image opens that folder's photos in a list on the same page.
        camera.findViewById(R.id.iv_gall).performClick();
        RecyclerView photos = page.findViewById(R.id.rlv_bum_list);
        // The folder has two photos but the list expects three rows, so it holds one more row than
        // there are photos.
        Photos.waitFor(() -> photos.getVisibility() == View.VISIBLE && photos.getAdapter() != null
                && photos.getAdapter().getItemCount() == 3);
        // The first back press hides the folder's photo list; only the second back press finishes
        // the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, photos.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyStoreShowsTheEmptyView() {
        Photos.setUpStore(true);
        GalleryActivity activity = start();
        // No photos were taken, so the empty view on page 0 becomes visible once loading finishes.
        View empty = ((ViewGroup) ((ViewPager) activity.findViewById(R.id.vp_gall)).getChildAt(0)).findViewById(R.id.rl_no_photos);
        Photos.waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theTabsAndThePagerSelectEachOther() {
        Photos.setUpStore(true);
        GalleryActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.vp_gall);
        XTabLayout tabs = activity.findViewById(R.id.tab_gall);
        // Clicking the second tab moves the pager to page 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Moving the pager back to page 0 gives the first tab the selected text color, and the
        // selection counter reads zero.
        assertEquals(0xFFF07828, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        assertEquals("0 Selected", ((TextView) activity.findViewById(R.id.tv_select)).getText().toString());
    }

    @Test
    public void moreOpensAbout() {
        Photos.setUpStore(true);
        GalleryActivity activity = start();
        activity.findViewById(R.id.iv_gall_more).performClick();
        // The gallery stays open beneath About rather than finishing.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }
}
