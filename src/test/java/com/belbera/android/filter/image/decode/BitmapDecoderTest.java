/*
 * Checks BitmapDecoder.decodeBitmap, which reads a PhotoSourceBean's content Uri, turns the image
 * by the bean's degree and shrinks images that are too large. stored registers a file with
 * PhotoStoreProvider and wraps the Uri in a bean with the given degree. A null bean decodes to
 * null instead of throwing.
 */
package com.belbera.android.filter.image.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.belbera.android.Photos;
import com.belbera.android.filter.image.source.MediaFile.PhotoSourceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import host.PhotoStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class BitmapDecoderTest {
    private static PhotoSourceBean stored(File file, int degree) {
        PhotoSourceBean bean = new PhotoSourceBean();
        bean.setUri(PhotoStoreProvider.addImage(RuntimeEnvironment.getApplication().getContentResolver(), file));
        bean.setDegree(degree);
        return bean;
    }

    @Test
    public void aTurnedPhotoComesOutUpright() throws Exception {
        Photos.setUpStore(true);
        File file = Photos.take("turned.jpg", System.currentTimeMillis());
        Bitmap bitmap = BitmapDecoder.decodeBitmap(stored(file, 90));
        // The taken photo is portrait at 3:4. Turned by 90 degrees it becomes landscape, giving a
        // width-to-height ratio of 4/3, within 0.02.
        assertEquals(4.0 / 3, (double) bitmap.getWidth() / bitmap.getHeight(), 0.02);
        assertNull(BitmapDecoder.decodeBitmap(null));
    }

    @Test
    public void aLargePhotoIsScaledDownKeepingItsShape() throws Exception {
        Photos.setUpStore(true);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // At 3000 x 2000 the image is larger than the decoder keeps, so it must be scaled
            // down. Its ratio of 1.5 must survive the scaling.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 50, out);
        }
        Bitmap bitmap = BitmapDecoder.decodeBitmap(stored(file, 0));
        assertTrue(bitmap.getWidth() < 3000);
        assertEquals(1.5, (double) bitmap.getWidth() / bitmap.getHeight(), 0.02);
    }
}
