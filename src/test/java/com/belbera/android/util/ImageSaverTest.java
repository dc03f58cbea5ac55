/*
 * Checks that ImageSaver writes a bitmap as a JPEG into the camera folder, adds it to the photo
 * store and hands the new row's Uri to a callback. The callbacks may come later, so the test waits
 * until both Uris are set before reading anything back. It then reads the rows through the content
 * resolver and checks the stored name, title, type and size, and the EXIF tags written into the
 * file itself.
 */
package com.belbera.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import com.belbera.android.Photos;
import com.belbera.android.application.config.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {
    /**
     * Set only by the save callbacks; the wait below polls both fields until they are non-null.
     */
    private Uri saved;
    private Uri savedAgain;

    @Test
    public void writesANamedJpegWithItsExifAndRegistersIt() throws Exception {
        Photos.setUpStore(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ImageSaver.INSTANCE.saveBitmap(activity, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), (success, uri) -> saved = uri));
        // A second save in the same second gets its own file.
        assertTrue(ImageSaver.INSTANCE.saveBitmap(activity, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888), (success, uri) -> savedAgain = uri));
        Photos.waitFor(() -> saved != null && savedAgain != null);
        try (Cursor row = activity.getContentResolver().query(savedAgain, new String[] {"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The second save was 32x24, so an EXIF image length of 24 proves it got its own file
            // rather than overwriting the first, whose length is 48.
            assertEquals(24, new ExifInterface(row.getString(0)).getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0));
        }
        try (Cursor row = activity.getContentResolver().query(saved, new String[] {"_data", "_display_name", "title", "mime_type", "width", "height"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            File file = new File(row.getString(0));
            assertEquals(new File(StoragePaths.cameraDir), file.getParentFile());
            // Eight digits, an underscore and six digits, so two saves within one second would
            // share a name unless the saver tells them apart.
            assertTrue(file.getName().matches("BeoldTool_\\d{8}_\\d{6}\\.jpg"));
            assertEquals(file.getName(), row.getString(1));
            // The title is the display name without its extension.
            assertEquals(file.getName().replace(".jpg", ""), row.getString(2));
            assertEquals("image/jpeg", row.getString(3));
            assertEquals(64, row.getInt(4));
            assertEquals(48, row.getInt(5));
            assertEquals(48, new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0));
            ExifInterface exif = new ExifInterface(file.getPath());
            // EXIF orientation 1 means the image is stored upright and needs no rotation.
            assertEquals("1", exif.getAttribute(ExifInterface.TAG_ORIENTATION));
            assertEquals("64", exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            // EXIF DateTime uses the form yyyy:MM:dd HH:mm:ss.
            assertTrue(exif.getAttribute(ExifInterface.TAG_DATETIME).matches("\\d{4}:\\d\\d:\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        }
    }
}
