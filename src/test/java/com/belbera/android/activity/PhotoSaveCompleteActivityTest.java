/*
 * Opens PhotoSaveCompleteActivity on a stored photo and checks that it shows the image and that
 * its back button finishes only itself. A plain Activity is pushed onto ActivityStack first, so
 * the test can see whether closing the screen also finishes what lies below it. The photo is
 * registered with PhotoStoreProvider and passed as a content Uri under the "intent_uri" extra.
 */
package com.belbera.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.belbera.android.Photos;
import com.belbera.android.R;
import com.belbera.android.util.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import host.PhotoStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PhotoSaveCompleteActivityTest {
    @Test
    public void showsThePhotoAndBackClosesOnlyThisScreen() throws Exception {
        Photos.setUpStore(true);
        File file = Photos.take("saved.jpg", System.currentTimeMillis());
        Activity below = Robolectric.buildActivity(Activity.class).setup().get();
        // Putting an activity under the screen on the stack is what gives back something it could
        // wrongly close.
        ActivityStack.getInstance().push(below);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSaveCompleteActivity.class)
                .putExtra("intent_uri", PhotoStoreProvider.addImage(RuntimeEnvironment.getApplication().getContentResolver(), file));
        PhotoSaveCompleteActivity done = Robolectric.buildActivity(PhotoSaveCompleteActivity.class, intent).setup().get();
        assertNotNull(((BitmapDrawable) ((ImageView) done.findViewById(R.id.img)).getDrawable()).getBitmap());

        done.findViewById(R.id.back).performClick();
        assertTrue(done.isFinishing());
        assertFalse(below.isFinishing());
        // Back reports RESULT_CANCELED. The continue button, tested in TimeMachineActivityTest,
        // reports RESULT_OK and also finishes the editor.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(done).getResultCode());
    }
}
