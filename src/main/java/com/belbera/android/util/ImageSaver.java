/*
 * Turns a Bitmap into a JPEG file on disk and then registers that file in the Android media store.
 * saveBitmap compresses the image with compressBitmap, builds a free file name from
 * formatFileName, writes the bytes, rewrites EXIF tags in place and starts a SaveThread. That
 * thread calls insertImage, which fills a ContentValues row (width and height through
 * putDimensions) and inserts it under MediaStore.Images.Media.EXTERNAL_CONTENT_URI. The class
 * keeps no mutable state, so the shared INSTANCE can be used from the caller's thread and the
 * worker thread at once, and each method works only on its arguments.
 */
package com.belbera.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.belbera.android.activity.TimeMachineActivity;
import com.belbera.android.application.config.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ImageSaver {
    /**
     * The single shared instance; callers, SaveThread among them, reach every method through this
     * field.
     */
    public static final ImageSaver INSTANCE = new ImageSaver();

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private ImageSaver() {
    }

    /**
     * Writes the bitmap as a full-quality JPEG into StoragePaths.cameraDir, adds EXIF tags, then
     * hands media-store registration to a SaveThread. Returns true once that thread has started,
     * before the image is registered. Any Throwable on the way is printed and gives false, and the
     * callback is then never called. A file may be left partly written, but its stream is closed.
     */
    public final boolean saveBitmap(Activity activity, Bitmap bitmap, TimeMachineActivity.SaveCallback callback) {
        // Declared outside the try so the catch block can still reach and close the stream when a
        // write fails.
        FileOutputStream outputStream = null;
        try {
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // Both the existence check in the naming loop and the joined filePath below start from
            // this same directory, so the name that was found free is the one that gets created.
            String saveFilePath = StoragePaths.cameraDir;
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // The name has one-second resolution, for example BeoldTool_<yyyyMMdd_HHmmss>.jpg. A
            // later save in the same second takes the next free suffix, such as _1, so it never
            // overwrites the earlier one.
            String stamp = formatFileName(System.currentTimeMillis());
            String picName = "BeoldTool_" + stamp + ".jpg";
            // Each pass rebuilds the name from the same stamp, so suffixes replace one another
            // rather than stacking: with the plain name and _1 taken, the loop stops at _2, never
            // at _1_1. The loop has no upper bound and runs until a name is free.
            for (int i = 1; new File(saveFilePath, picName).exists(); i++) {
                picName = "BeoldTool_" + stamp + "_" + i + ".jpg";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // The whole JPEG is built in memory before any file exists, so an exception thrown
            // while compressing leaves nothing on disk.
            byte[] byteData = compressBitmap(bitmap, 100);
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // Joined with File.separator, which gives the same location that new
            // File(saveFilePath, picName) tested in the naming loop.
            String filePath = saveFilePath + File.separator + picName;
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            FileUtil.INSTANCE.createFile(filePath, false);
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // Opening the stream creates the file or truncates it to zero length before the bytes
            // are written.
            outputStream = new FileOutputStream(filePath);
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            outputStream.write(byteData);
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            outputStream.flush();
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // The stream is closed before ExifInterface opens the same path, so the EXIF step
            // reads every written byte. If a later step fails, the catch closes the stream again,
            // and a second close on a FileOutputStream does nothing.
            outputStream.close();
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // Parses the JPEG that was just written; the setAttribute calls below only change this
            // in-memory copy until saveAttributes writes it back.
            ExifInterface exif = new ExifInterface(filePath);
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // Taken from the bitmap itself, so a 1080 by 1920 bitmap stores "1080" here and "1920"
            // as ImageLength, which is EXIF's name for the height.
            exif.setAttribute("ImageWidth", String.valueOf(bitmap.getWidth()));
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            exif.setAttribute("ImageLength", String.valueOf(bitmap.getHeight()));
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // EXIF orientation 1 means the pixels are stored upright. This agrees with the
            // orientation of 0 that SaveThread passes to insertImage.
            exif.setAttribute("Orientation", "1");
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // EXIF wants colons in the date part, and Locale.US keeps the digits ASCII on any
            // device. The clock is read again here, so this value and the file-name stamp can fall
            // on either side of a second boundary.
            SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
            String date = df.format(new Date(System.currentTimeMillis()));
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            exif.setAttribute("DateTime", date);
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // A fixed maker string, the same for every image saved here.
            exif.setAttribute("Make", "ExampleMaker");
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // Rewrites the file on disk with the new tags. If this throws, the catch returns false
            // even though a complete JPEG is already in place, and that file is never handed to
            // the media store.
            exif.saveAttributes();
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // SaveThread reads this file's length for the _size column. Because the handle is read
            // only after the EXIF rewrite, the size includes the added tags.
            File file = new File(filePath);
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // Registers the saved file with the media store off the calling thread
            Thread thread = new SaveThread(activity, picName, file, bitmap, callback);
            // From here on the same Bitmap object is used by two threads, since the worker reads
            // its width and height again for the media-store row.
            thread.start();
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            return true;
        } catch (Throwable e) {
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            e.printStackTrace();
            // A stream left open by a failed write is closed here.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            return false;
        }
    }

    /**
     * Builds one media-store row for a file that is already on disk and returns the new content
     * Uri. It returns null when the resolver throws, which is swallowed below, or when the
     * resolver itself returns null. Callers such as SaveThread can only tell success from failure
     * by checking for null.
     */
    public final Uri insertImage(Context context, String fileNameRaw, String mimeType, long dateTaken, Location location, int orientation, int fileSize, String path, int width, int height) {
        String fileName = fileNameRaw;
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        // The title is the name up to its first dot: "pic_1.jpg" gives "pic_1" and "a.b.jpg" gives
        // "a". A name with no dot (index -1) or a leading dot (index 0) keeps the raw name as its
        // title, so ".jpg" stays ".jpg".
        int index = fileNameRaw.indexOf(".");
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if(index > 0) {
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            fileName = fileNameRaw.substring(0, index);
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
        }

        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        // 9 is only the starting capacity. Up to 11 keys can go in (seven fixed keys, width and
        // height, latitude and longitude), and the map grows as needed.
        ContentValues values = new ContentValues(9);
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        values.put("title", fileName);
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        // The display name keeps the extension, unlike the title above.
        values.put("_display_name", fileNameRaw);
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        // Stored exactly as passed. SaveThread passes System.currentTimeMillis(), so it holds the
        // time of registration in milliseconds rather than the EXIF DateTime string.
        values.put("datetaken", dateTaken);
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        values.put("mime_type", mimeType);
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        values.put("orientation", orientation);
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        // The absolute file path goes into _data, which ties the row to the file written by
        // saveBitmap.
        values.put("_data", path);
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        values.put("_size", fileSize);
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        // Width and height are added only when the running SDK allows them; on older devices the
        // row is inserted without them.
        this.putDimensions(values, width, height);
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        // SaveThread always passes null here, so images saved through saveBitmap get no
        // coordinates.
        if(location != null) {
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            values.put("latitude", location.getLatitude());
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            values.put("longitude", location.getLongitude());
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
        }

        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        // Stays null unless the insert below returns a Uri.
        Uri uri = null;
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }

        try {
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            // Any failure of the insert, including a security or argument error from the resolver,
            // is caught and dropped, leaving uri null. Nothing is logged.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
        } catch (Throwable e) {
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
        }

        return uri;
    }

    @TargetApi(16)
    private final void putDimensions(ContentValues values, int width, int height) {
        // The SDK is checked at run time; @TargetApi only tells the build tools that calls in this
        // method are guarded.
        if(Build.VERSION.SDK_INT >= 16) {
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            values.put("width", width);
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            values.put("height", height);
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
        }

    }

    /**
     * Encodes the bitmap as JPEG at the given quality, which runs from 0 to 100, and returns the
     * encoded bytes. The boolean result of compress is not checked, so if encoding fails the array
     * holds whatever was written, possibly zero bytes, and saveBitmap would write that to disk.
     */
    public final byte[] compressBitmap(Bitmap bitmap, int compressQuality) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, result);
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        // toByteArray returns a copy of the buffer. Closing a ByteArrayOutputStream has no effect
        // anyway, so the close below cannot change or lose these bytes.
        byte[] bytes = result.toByteArray();
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }

        try {
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            result.close();
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
        } catch (Exception e) {
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
            e.printStackTrace();
            if (StoragePaths.isDebug()) {
                Defaults.tag = "111";
            }
        }

        return bytes;
    }

    /**
     * Gives the stamp for file names: four-digit year, month and day, an underscore, then 24-hour
     * time to the second. A save at 2:05:09 pm ends in "_140509". It uses the device's default
     * locale, unlike the Locale.US EXIF date.
     */
    public final String formatFileName(long time) {
        Date date = new Date(time);
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        // A new formatter is made on every call. SimpleDateFormat is not thread-safe, so no
        // instance is shared between threads.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        if (StoragePaths.isDebug()) {
            Defaults.tag = "111";
        }
        return df.format(date);
    }
}
