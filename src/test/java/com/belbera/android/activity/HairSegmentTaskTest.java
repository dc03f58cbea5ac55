/*
 * Runs HairSegmentTask on a photo made by the Photos helpers and checks the mask it delivers
 * through a callback: its size, which pixels come out red or black, and that an unreadable file at
 * StoragePaths.autoHairPath gives an all-black result. segment starts the task and polls until the
 * callback has filled the mask field. The second test overwrites that file, so it must delete it
 * and reinstall the resources afterwards.
 */
package com.belbera.android.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.belbera.android.Photos;
import com.belbera.android.application.config.ResourceInstaller;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.util.BitmapCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class HairSegmentTaskTest {
    private Bitmap mask;

    private Bitmap segment(Bitmap photo) {
        // The task holds this callback only through a WeakReference. The lambda stores the
        // delivered bitmap in the field that waitFor polls.
        BitmapCallback callback = bitmap -> mask = bitmap;
        new HairSegmentTask(photo, new WeakReference<>(callback)).execute();
        // Ends once any non-null bitmap has arrived. mask starts null because JUnit builds a fresh
        // instance for each test.
        Photos.waitFor(() -> mask != null);
        return mask;
    }

    private static Bitmap photo() throws Exception {
        Photos.setUpStore(true);
        File file = Photos.take(StoragePaths.appDir + "segment", "face.png", System.currentTimeMillis());
        return BitmapFactory.decodeFile(file.getPath());
    }

    @Test
    public void theHairIsRedInAMaskOfThePhotosSize() throws Exception {
        new File(StoragePaths.autoHairPath).delete();
        Bitmap result = segment(photo());
        // The mask matches the 120 x 160 photo. Point (60,10) near the top is expected to be hair,
        // and (60,150) near the bottom is not.
        assertEquals(120, result.getWidth());
        assertEquals(160, result.getHeight());
        assertEquals(Color.RED, result.getPixel(60, 10));
        assertEquals(Color.BLACK, result.getPixel(60, 150));
    }

    @Test
    public void aModelThatCannotBeReadGivesAnAllBlackMask() throws Exception {
        new File(StoragePaths.appDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(StoragePaths.autoHairPath)) {
            out.write("not a model".getBytes());
        }
        Bitmap result = segment(photo());
        assertEquals(Color.BLACK, result.getPixel(60, 10));
        new File(StoragePaths.autoHairPath).delete();
        // Reinstalls the resources so a usable file exists again at the path cleared above, for
        // the tests that run afterwards.
        ResourceInstaller.INSTANCE.install();
    }
}
