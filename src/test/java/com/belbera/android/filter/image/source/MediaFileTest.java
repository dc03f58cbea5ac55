/*
 * Covers MediaFile's type lookup by file extension and the PhotoSourceBean queries over the media
 * store. The first test shows that matching ignores case, that a name with no extension has no
 * type, and that video is told apart from images by the type code getMediaType returns. The second
 * places two photos in the camera folder and three in DCIM/Trip. It then checks the folder list,
 * the bucket summaries and the bucket query in mode 0.
 */
package com.belbera.android.filter.image.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belbera.android.Photos;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.media.GalleryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaFileTest {
    @Test
    public void typesComeFromTheExtensionWhateverItsCase() {
        assertTrue(MediaFile.isJpeg("/a/b.JPG"));
        assertTrue(MediaFile.isJpeg("b.jpeg"));
        assertTrue(MediaFile.isPng("c.png"));
        assertTrue(MediaFile.isGif("d.gif"));
        assertFalse(MediaFile.isJpeg("c.png"));
        // getMediaType returns null, not a default entry, for a name with no extension, so callers
        // must check before reading type.
        assertNull(MediaFile.getMediaType("noextension"));
        assertFalse(MediaFile.isPng("e.dat"));
        assertTrue(MediaFile.isVideo(MediaFile.getMediaType("f.mp4").type));
        assertFalse(MediaFile.isVideo(MediaFile.getMediaType("g.jpg").type));
    }

    @Test
    public void theFolderQueryListsItsPhotosNewestFirstAndTheBucketQueryCountsFolders() throws Exception {
        Photos.setUpStore(true);
        long now = System.currentTimeMillis();
        // The dates fix the order: old.jpg is five seconds before new.png, and the Trip photos are
        // one to three seconds after both.
        Photos.take("old.jpg", now - 5000);
        Photos.take("new.png", now);
        Photos.take(StoragePaths.dcimDir + "/Trip", "t1.jpg", now + 1000);
        Photos.take(StoragePaths.dcimDir + "/Trip", "t2.jpg", now + 2000);
        Photos.take(StoragePaths.dcimDir + "/Trip", "t3.jpg", now + 3000);
        Context context = RuntimeEnvironment.getApplication();

        ArrayList<MediaFile.PhotoSourceBean> camera = MediaFile.PhotoSourceBean.queryImagesInDirectory(context, StoragePaths.dcimCameraDir);
        assertEquals(2, camera.size());
        assertTrue(camera.get(0).getPath().endsWith("new.png"));

        // With mode 1, Camera is listed before Trip even though Trip holds the newer photos.
        // Camera's count of 2 includes both the jpg and the png.
        ArrayList<GalleryItem> buckets = MediaFile.PhotoSourceBean.loadBuckets(context, 1);
        assertEquals(2, buckets.size());
        assertEquals("Camera", buckets.get(0).getBucketName());
        assertEquals(2, buckets.get(0).getCount());
        assertEquals("Trip", buckets.get(1).getBucketName());
        assertEquals(3, buckets.get(1).getCount());

        // Mode 0 takes every image of the folder, one of an unregistered type too.
        Photos.take(StoragePaths.dcimDir + "/Trip", "t4.heic", now + 4000);
        // The count rises from the 3 that mode 1 reported to 4, so the heic file is included.
        assertEquals(4, MediaFile.PhotoSourceBean.queryImagesInBucket(context, buckets.get(1).getBucketId(), 0).size());
    }
}
