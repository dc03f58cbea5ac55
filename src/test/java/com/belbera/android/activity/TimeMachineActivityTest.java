/*
 * Drives the aging editor from start to finish under Robolectric. A photo tapped in
 * GalleryActivity opens TimeMachineActivity for a result, and the editor applies a
 * TimeMachineFilterGroup that is replaced when another age is picked. Saving stores a JPEG beside
 * the source and opens PhotoSaveCompleteActivity with its Uri, and the result then goes back to
 * the gallery, which must list the new photo. The second test covers a photo with no face and
 * checks that the editor leaves ActivityStack once destroyed. Views and results are not ready when
 * setup returns, so every step polls with Photos.waitFor.
 */
package com.belbera.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.belbera.android.Photos;
import com.belbera.android.R;
import com.belbera.android.filter.blend.BaseFilter;
import com.belbera.android.filter.blend.TimeMachineFilterGroup;
import com.belbera.android.filter.image.source.MediaFile;
import com.belbera.android.filter.image.GPUImageView;
import com.belbera.android.util.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TimeMachineActivityTest {
    @Test
    public void aTappedPhotoIsAgedSavedAndShown() throws Exception {
        Photos.setUpStore(true);
        File photo = Photos.take("face.png", System.currentTimeMillis());
        ActivityController<GalleryActivity> galleryController = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity gallery = galleryController.get();
        RecyclerView list = gallery.findViewById(R.id.rlv_bum_list);
        // The two items are the date header and the single photo, so position 1 is the photo cell.
        Photos.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        Photos.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        ShadowActivity.IntentForResult opened = shadowOf(gallery).getNextStartedActivityForResult();
        // The same request code is fed back to the gallery at the end, so its result handling runs
        // for this request.
        assertEquals(TimeMachineActivity.requestCode, opened.requestCode);
        TimeMachineActivity editor = Robolectric.buildActivity(TimeMachineActivity.class, opened.intent).setup().get();
        GPUImageView view = editor.findViewById(R.id.gpu_image);
        // The first filter object is kept so the test can prove that tapping another age builds a
        // new group rather than changing the old one.
        Photos.waitFor(() -> view.getFilter() instanceof TimeMachineFilterGroup);
        BaseFilter seventy = view.getFilter();
        RecyclerView ages = editor.findViewById(R.id.rv_age);
        Photos.waitFor(() -> ages.findViewHolderForAdapterPosition(4) != null);
        ages.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.timemachine_item_root_layout).performClick();
        assertTrue(view.getFilter() instanceof TimeMachineFilterGroup && view.getFilter() != seventy);

        editor.findViewById(R.id.tv_save).performClick();
        Photos.waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Intent shown = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri saved = shown.getParcelableExtra("intent_uri");
        // Reads the saved row back from the content resolver. The file must sit in the source
        // photo's folder and be stored as image/jpeg even though the source is face.png.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
                .query(saved, new String[] {"_data", "mime_type"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(photo.getParent(), new File(row.getString(0)).getParent());
            assertEquals("image/jpeg", row.getString(1));
        }

        PhotoSaveCompleteActivity done = Robolectric.buildActivity(PhotoSaveCompleteActivity.class, shown).setup().get();
        // Continue closes the editor as well as itself, unlike back in
        // PhotoSaveCompleteActivityTest, which leaves the screen below open.
        done.findViewById(R.id.continueBT).performClick();
        assertTrue(done.isFinishing());
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());

        // Pausing before the result and resuming after follows the order Android uses when a
        // result arrives, so work done in either callback runs.
        galleryController.pause();
        shadowOf(gallery).receiveResult(opened.intent, Activity.RESULT_OK, null);
        galleryController.resume();
        // Three items: the header, the original photo and the saved one, both dated today.
        Photos.waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aPhotoWithNoFaceIsSavedAsItIs() throws Exception {
        Photos.setUpStore(true);
        // Photos.take only makes the camera folder; the file written next has the same path and
        // overwrites the taken photo.
        File flat = new File(Photos.take("flat.jpg", System.currentTimeMillis()).getParent(), "flat.jpg");
        // A flat gray 40 x 40 image gives the face search nothing to find.
        android.graphics.Bitmap plain = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        plain.eraseColor(android.graphics.Color.GRAY);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(flat)) {
            plain.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The folder query builds the PhotoSourceBean that the editor reads from the res_bean
        // extra.
        MediaFile.PhotoSourceBean photo = MediaFile.PhotoSourceBean.queryImagesInDirectory(RuntimeEnvironment.getApplication(), flat.getParent()).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeMachineActivity.class).putExtra("res_bean", photo);
        ActivityController<TimeMachineActivity> controller = Robolectric.buildActivity(TimeMachineActivity.class, intent).setup();
        TimeMachineActivity editor = controller.get();
        Photos.waitFor(() -> !TimeMachineActivity.Companion.getBusy());
        editor.findViewById(R.id.tv_save).performClick();
        Photos.waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        // Save still opens the next screen while the filter never became a TimeMachineFilterGroup,
        // so the photo is stored unaged.
        assertFalse(((GPUImageView) editor.findViewById(R.id.gpu_image)).getFilter() instanceof TimeMachineFilterGroup);

        editor.findViewById(R.id.iv_back).performClick();
        assertTrue(editor.isFinishing());
        // Once gone, the editor is no longer held by the activity stack.
        controller.pause().stop().destroy();
        // ActivityStack keeps its activities in a private static Stack named activities, which the
        // test reads by reflection.
        assertFalse(ReflectionHelpers.<java.util.Stack<Activity>>getStaticField(ActivityStack.class, "activities").contains(editor));
    }
}
