// Stand-in for the phone's photo store (MediaStore), which Robolectric lacks: the images and video
// tables over SQLite, the queries and the insert the app makes, and the files behind the rows.
package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class PhotoStoreProvider extends ContentProvider {
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " title TEXT, mime_type TEXT, datetaken INTEGER, date_modified INTEGER, orientation INTEGER,"
            + " width INTEGER, height INTEGER, _size INTEGER, bucket_id TEXT, bucket_display_name TEXT,"
            + " latitude REAL, longitude REAL)";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().contains("video") ? "video" : "images";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        StringBuilder sql = new StringBuilder("SELECT ")
                .append(projection == null ? "*" : String.join(", ", projection))
                .append(" FROM ").append(table(uri));
        String[] args = selectionArgs;
        if (uri.getPathSegments().size() > 3) {
            sql.append(" WHERE _id = ?");
            args = new String[] {uri.getLastPathSegment()};
        } else if (selection != null) {
            // The real store puts the selection in brackets, which the app's group-by selections
            // rely on.
            sql.append(" WHERE (").append(selection).append(")");
        }
        if (sortOrder != null) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        return db.rawQuery(sql.toString(), args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        File file = new File(row.getAsString("_data"));
        File folder = file.getParentFile();
        if (!row.containsKey("bucket_id")) {
            row.put("bucket_id", String.valueOf(folder.getAbsolutePath().toLowerCase().hashCode()));
            row.put("bucket_display_name", folder.getName());
        }
        if (!row.containsKey("date_modified")) {
            row.put("date_modified", file.lastModified() / 1000);
        }
        long id = db.insert(table(uri), null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only a row's own Uri names a file, as in the real store.
        if (uri.getPathSegments().size() <= 3) {
            throw new FileNotFoundException(uri.toString());
        }
        try (Cursor cursor = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            // Always opened read-only whatever mode is asked for, while MediaStore also opens a
            // row's file for writing.
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while Android's MediaStore reports a MIME type for its image and video
        // Uris.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports 0 rows, unlike MediaStore, which deletes the matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows, unlike MediaStore, which updates the matching rows.
        return 0;
    }

    /** Adds an image file to the store as a camera would, and returns its row's Uri. */
    public static Uri addImage(ContentResolver resolver, File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", name.contains(".") ? name.substring(0, name.indexOf('.')) : name);
        values.put("mime_type", name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        values.put("datetaken", file.lastModified());
        values.put("orientation", 0);
        values.put("width", bounds.outWidth);
        values.put("height", bounds.outHeight);
        values.put("_size", file.length());
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
