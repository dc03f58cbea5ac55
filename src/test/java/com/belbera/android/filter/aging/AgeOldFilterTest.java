/*
 * Exercises AgeOldFilter.applyAgeEffect, which takes a 450 x 650 template and a photo and answers
 * once, through a weakly held ResultCallback, with BitmapBuffers or null. age clears the flag,
 * calls the shared instance and polls until the callback has run. A dark disc drawn on gray is
 * found as one face, a plain gray image as none, and a recycled photo also gives null.
 */
package com.belbera.android.filter.aging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.belbera.android.Photos;
import com.belbera.android.media.BitmapBuffers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
public class AgeOldFilterTest {
    private boolean answered;
    private BitmapBuffers result;

    private void age(Bitmap photo) {
        // Cleared before each call because result changes only when the callback runs; the flag
        // tells a fresh answer from the previous one.
        answered = false;
        AgeOldFilter.ResultCallback callback = buffers -> {
            answered = true;
            result = buffers;
        };
        AgeOldFilter.companion.getInstance().applyAgeEffect(Bitmap.createBitmap(450, 650, Bitmap.Config.ARGB_8888), photo, new WeakReference<>(callback));
        Photos.waitFor(() -> answered);
    }

    @Test
    public void aFaceGivesOneMeshOverTheTemplate() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        new Canvas(photo).drawCircle(50, 50, 30, new Paint());
        age(photo);
        assertEquals(1, result.getFaceCount());
        // 11 x 11 grid points, 5 floats each.
        assertEquals(121 * 5, ((FloatBuffer) result.getBuffers().get(0)).capacity());
        // The returned bitmap takes the template's width of 450, not the photo's 100.
        assertTrue(result.getBitmap().getWidth() == 450);

        // A recycled photo after that is not searched and gives null.
        photo.recycle();
        age(photo);
        assertNull(result);
    }

    @Test
    public void noFaceGivesNull() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        age(photo);
        assertNull(result);
    }
}
