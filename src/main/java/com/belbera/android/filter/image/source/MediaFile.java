/*
 * Keeps a table from upper-case file extensions to numeric media type codes and MIME strings,
 * built once by the static initializer, and answers extension checks such as GIF, JPEG or PNG from
 * it. PhotoSourceBean and MediaItem read rows from the Android MediaStore through a
 * ContentResolver, use those checks to drop or classify rows, and return lists of beans or album
 * entries. Beans from image rows get millisecond dates scaled from date_modified, while beans from
 * video rows copy datetaken. queryImagesInBucket sorts its result through compareDate. MediaItem
 * compares items by content uri alone, and its loadBuckets groups rows by album and can merge
 * video albums into image albums.
 */
package com.belbera.android.filter.image.source;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.media.GalleryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

public class MediaFile {
    /**
     * Comma-separated list of every registered extension, upper case and with no spaces, such as
     * "MP3,JPG,PNG". It is built from the key set of extensionMap at the end of the static
     * initializer, so its order follows HashMap iteration and not the registration order. Nothing
     * in the shown code rebuilds it, so an extension registered after class initialization would
     * not appear here.
     */
    public static String extensionList;
    /**
     * Maps an upper-case extension without the dot, such as "JPG", to its MediaType. getMediaType
     * upper-cases the path's suffix before it looks up, so a key stored as "jpg" would never be
     * found.
     */
    private static HashMap<String, MediaType> extensionMap;
    /**
     * Maps a MIME string to a type code. Several extensions share one MIME string, and HashMap.put
     * replaces the old value, so the last registration wins: "video/mp4" ends at 22 (M4V after
     * MP4), "audio/midi" at 11 and "image/jpeg" at 31. Only register writes to this map, and no
     * shown method reads it.
     */
    private static HashMap<String, Integer> mimeTypeMap;
    static double SCALE = 8.7;
    static String marker;

    /**
     * Adds one extension to both lookup tables. The extension must already be upper case, because
     * getMediaType upper-cases only the path side of the lookup. Both maps must exist first: the
     * static initializer creates them before its first register call, and a call before that point
     * would throw NullPointerException.
     */
    static void register(String extension, int type, String mimeType) {
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // A second registration of the same extension replaces the first MediaType, so the table
        // keeps one entry per extension.
        extensionMap.put(extension, new MediaType(type, mimeType));
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // Keyed by MIME string, so duplicates are expected here: MP4 and M4V both pass
        // "video/mp4", and the later call overwrites the earlier code.
        mimeTypeMap.put(mimeType, type);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

    }

    /**
     * Video codes are the contiguous range 21 to 25, given to MP4, M4V, 3GP/3GPP, 3G2/3GPP2 and
     * WMV in the static initializer. A new video extension needs a code inside this range, or this
     * check must widen. Example: 23 for "clip.3gp" gives true, and 31 for a JPEG gives false.
     */
    public static boolean isVideo(int type) {
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        return type >= 21 && type <= 25;
    }

    /**
     * Finds the extension by the last dot of the whole path and looks it up without regard to
     * letter case. It returns null when the path has no dot or its suffix is not registered, and a
     * null path throws NullPointerException from lastIndexOf. isGif, isJpeg, isPng and the bucket
     * queries all go through here, so changing the parsing changes every filter in this class.
     */
    public static MediaFile.MediaType getMediaType(String path) {
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // The last dot is searched in the whole path, not only in the file name. For
        // "/sdcard/My.Album/photo" the suffix becomes "ALBUM/PHOTO", which matches no key and
        // gives null; for "/sdcard/a.b/photo.jpg" it becomes "JPG".
        int dotIndex = path.lastIndexOf(".");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // A path with no dot at all, such as "/sdcard/DCIM/IMG0001", has no extension to look up,
        // so the caller gets null and must check for it.
        if (dotIndex < 0) {
            if (StoragePaths.isDebug()) {
                marker = "111";
            }

            return null;
        } else {
            if (StoragePaths.isDebug()) {
                marker = "111";
            }

            return extensionMap.get(path.substring(dotIndex + 1).toUpperCase(Locale.ROOT));
        }
    }

    /**
     * True only for a registered ".gif" suffix in any letter case, which is code 32. The null
     * check turns an unknown or missing extension into false, so such paths do not throw here,
     * though a null path still fails inside getMediaType.
     */
    public static boolean isGif(String path) {
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        MediaFile.MediaType mediaType = getMediaType(path);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (mediaType != null) {
            if (StoragePaths.isDebug()) {
                marker = "111";
            }

            return mediaType.type == 32;
        } else {
            if (StoragePaths.isDebug()) {
                marker = "111";
            }

            return false;
        }
    }

    /**
     * True for ".jpg" or ".jpeg" in any letter case, as both register code 31. The answer comes
     * from the name alone and no file contents are read, so a PNG saved under a .jpg name still
     * counts as JPEG.
     */
    public static boolean isJpeg(String path) {
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        MediaFile.MediaType mediaType = getMediaType(path);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (mediaType != null) {
            if (StoragePaths.isDebug()) {
                marker = "111";
            }

            return mediaType.type == 31;
        } else {
            if (StoragePaths.isDebug()) {
                marker = "111";
            }

            if (StoragePaths.isDebug()) {
                marker = "111";
            }

            return false;
        }
    }

    /**
     * True only for ".png" in any letter case, which is code 33. The bucket and directory queries
     * pair this check with isJpeg to keep only JPEG and PNG rows, so changing the code here
     * changes which photos those queries return.
     */
    public static boolean isPng(String path) {
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        MediaFile.MediaType mediaType = getMediaType(path);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (mediaType != null) {
            if (StoragePaths.isDebug()) {
                marker = "111";
            }

            return mediaType.type == 33;
        } else {
            if (StoragePaths.isDebug()) {
                marker = "111";
            }

            return false;
        }
    }

    static {
        marker = "111";
        // Both maps are created before any register call below. The fields have no initializers,
        // so this order is what keeps register from meeting null maps. The raw HashMap types take
        // their generic types from the field declarations.
        extensionMap = new HashMap();
        mimeTypeMap = new HashMap();
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // The codes follow a grouping that the checks rely on: audio takes 1 to 13, video 21 to 25
        // (the isVideo range), still images 31 to 36 and playlists 41 to 43. isJpeg, isGif, isPng
        // and isAmr compare against the fixed numbers 31, 32, 33 and 4, so renumbering an entry
        // here means changing those checks too.
        register("MP3", 1, "audio/mpeg");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("M4A", 2, "audio/mp4");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("WAV", 3, "audio/x-wav");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // Code 4 is the value MediaClassifier.isAmr tests for.
        register("AMR", 4, "audio/amr");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("AWB", 5, "audio/amr-wb");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("WMA", 6, "audio/x-ms-wma");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("OGG", 7, "application/ogg");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // Three extensions share code 11 and one MIME string. extensionMap keeps all three
        // entries, while mimeTypeMap ends with a single "audio/midi" entry.
        register("MID", 11, "audio/midi");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("XMF", 11, "audio/midi");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("RTTTL", 11, "audio/midi");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("SMF", 12, "audio/sp-midi");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("IMY", 13, "audio/imelody");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // MP4 and M4V get different codes but the same MIME string, so mimeTypeMap holds 22 for
        // "video/mp4" once the M4V line has run.
        register("MP4", 21, "video/mp4");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("M4V", 22, "video/mp4");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("3GP", 23, "video/3gpp");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("3GPP", 23, "video/3gpp");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("3G2", 24, "video/3gpp2");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("3GPP2", 24, "video/3gpp2");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("WMV", 25, "video/x-ms-wmv");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // JPG and JPEG share code 31, which is why isJpeg accepts both spellings with one
        // comparison.
        register("JPG", 31, "image/jpeg");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("JPEG", 31, "image/jpeg");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // GIF is 32 and PNG is 33; isGif and isPng test these exact numbers.
        register("GIF", 32, "image/gif");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("PNG", 33, "image/png");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // BMP, WBMP and WEBP take image codes 34 to 36, but no shown check tests for them, so the
        // JPEG and PNG filters in the queries drop such files.
        register("BMP", 34, "image/x-ms-bmp");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("WBMP", 35, "image/vnd.wap.wbmp");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("WEBP", 36, "image/webp");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // Playlist codes 41 to 43 sit outside every range tested in this class.
        register("M3U", 41, "audio/x-mpegurl");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("PLS", 42, "audio/x-scpls");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        register("WPL", 43, "application/vnd.ms-wpl");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // The list is built after all registrations, so it reflects the table as it stands at the
        // end of class initialization.
        StringBuilder builder = new StringBuilder();
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        Iterator iterator = extensionMap.keySet().iterator();
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // A comma goes before each key except the first, which is detected by the builder still
        // being empty. With keys "PNG" then "GIF", the builder reads "PNG" and then "PNG,GIF".
        while (iterator.hasNext()) {
            if (builder.length() > 0) {
                builder.append(',');
            }

            builder.append((String) iterator.next());
        }

        if (StoragePaths.isDebug()) {
            marker = "111";
        }

        // The field is assigned last, so readers of extensionList see the full list once class
        // initialization has finished.
        extensionList = builder.toString();
        if (StoragePaths.isDebug()) {
            marker = "111";
        }

    }

    /**
     * Holds one photo or video row read from MediaStore. It adds orientation, a media code and a
     * selection flag to MediaItem's uri, path, date, size and enabled flag. It can be written to a
     * Parcel and read back, and Comparable lets Collections.sort order beans by date. Its static
     * query methods create the beans and leave mediaId at -1.
     */
    public static class PhotoSourceBean extends MediaFile.MediaItem implements Comparable, Parcelable {
        /**
         * Android needs this public static field named CREATOR to rebuild beans from a Parcel. It
         * delegates to the Parcel constructor, which must read fields in the order writeToParcel
         * writes them.
         */
        public static final Creator<MediaFile.PhotoSourceBean> CREATOR = new Creator<MediaFile.PhotoSourceBean>() {
            public MediaFile.PhotoSourceBean createFromParcel(Parcel parcel) {
                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                // Reads one bean from the parcel's current position. A change to the field order
                // on either side corrupts every value read after the change.
                return new MediaFile.PhotoSourceBean(parcel);
            }

            public MediaFile.PhotoSourceBean[] newArray(int size) {
                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                // Returns an array of the requested size filled with nulls; the Parcel framework
                // fills the slots itself.
                return new MediaFile.PhotoSourceBean[size];
            }
        };
        static String beanMarker = "111";
        /**
         * Rotation in degrees, copied from the MediaStore orientation column and reduced modulo
         * 360 by the queries. Video beans keep 0 because their query does not read orientation.
         */
        public int degree = 0;
        /**
         * Stays -1 until set. The query methods in this class never assign it, so only a Parcel
         * can carry another value here.
         */
        public int mediaId = -1;
        /**
         * Its meaning depends on which query set it. queryImagesInDirectory stores MediaClassifier
         * codes (3 for JPEG, 2 for PNG). queryImagesInBucket stores registration codes, such as 31
         * for JPEG, 32 for GIF, 33 for PNG, 21 to 25 for video, or 0. Code that reads this field
         * must know which query built the bean.
         */
        public int type = 0;
        boolean valid = false;
        /**
         * Selection state for the bean. It is written to and read from the Parcel, so it survives
         * a round trip.
         */
        private boolean selected;

        public PhotoSourceBean() {
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: uri string, degree,
         * mediaId, dateTaken, width, height, type, enabled, path, selected. The Parcel holds no
         * field names, so inserting or reordering a read shifts every later value.
         */
        public PhotoSourceBean(Parcel parcel) {
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            String uriString = parcel.readString();
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            // A null string, written for a missing uri, comes back as a null uri instead of being
            // passed to Uri.parse.
            this.uri = uriString != null ? Uri.parse(uriString) : null;
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            this.degree = parcel.readInt();
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            this.mediaId = parcel.readInt();
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            this.dateTaken = parcel.readLong();
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            this.width = parcel.readInt();
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            this.height = parcel.readInt();
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            this.type = parcel.readInt();
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            // Booleans travel as ints. Only 1 reads as true, and writeToParcel writes either 1 or
            // 0.
            this.enabled = parcel.readInt() == 1;
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            this.path = parcel.readString();
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            this.selected = parcel.readInt() == 1;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Lets Collections.sort order beans through compareDate. Any argument of another type
         * throws ClassCastException, so lists sorted this way must hold only PhotoSourceBean.
         */
        public int compareTo(Object other) {
            return this.compareDate((MediaFile.PhotoSourceBean) other);
        }

        /**
         * Returning 0 means the parcel carries no file descriptors, which matches writeToParcel
         * writing only strings and numbers.
         */
        public int describeContents() {
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            return 0;
        }

        // Newer items sort first.
        public int compareDate(MediaFile.PhotoSourceBean other) {
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            // The sign of the date difference picks the result, inverted against natural order, so
            // an older this returns 1 and goes after the other. Example: this at 1,000 ms and
            // other at 2,000 ms gives -1,000, which is below zero, so 1 is returned and the newer
            // bean sorts first.
            if (this.getDateTaken() - other.getDateTaken() < 0L) {
                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                return 1;
            }

            // Equal dates give 0. Collections.sort is stable, so such beans keep their earlier
            // order, which for queryImagesInBucket means images in query order followed by videos.
            if (this.getDateTaken() - other.getDateTaken() == 0L) {
                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                return 0;
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            // Reached only when this bean is newer, with a positive difference, and places it
            // before the other.
            return -1;
        }

        public String toString() {
            return "PhotoSourceBean{Date=" + this.dateTaken + ", Uri=" + this.uri + ", Degree=" + this.degree + ", Width=" + this.width + ", Height=" + this.height + ", Type=" + this.type + ", IsAble=" + this.enabled + ", Path='" + this.path + '}';
        }

        public int getDegree() {
            return this.degree;
        }

        public void setDegree(int degree) {
            this.degree = degree;
        }

        public int getType() {
            return this.type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Lists JPEG and PNG images whose stored file path starts with the given directory and a
         * separator, including images in subfolders. Rows keep the order the provider returns them
         * in. Failures are printed, and whatever was gathered so far is returned in place of an
         * exception from the query or the row reads.
         */
        public static ArrayList<MediaFile.PhotoSourceBean> queryImagesInDirectory(Context context, String directory) {
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            ArrayList<MediaFile.PhotoSourceBean> list = new ArrayList<>();
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            Cursor cursor = null;
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            try {
                ContentResolver resolver = context.getContentResolver();
                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                // The LIKE pattern is the directory, the platform separator and "%". So
                // "/sdcard/Pictures" matches "/sdcard/Pictures/a.jpg" and
                // "/sdcard/Pictures/Trips/b.png" but not "/sdcard/PicturesOld/c.jpg". Rows come
                // sorted by datetaken, newest first, with ties broken by ascending _id. The
                // directory is passed as a bound argument, so quotes in its name need no escaping.
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"date_modified", "_id", "orientation", "datetaken", "width", "height", "_data"}, "_data like ? ", new String[]{directory + File.separator + "%"}, "datetaken DESC, _id ASC");
                // moveToFirst returns false on an empty result, and the loop is skipped. If the
                // resolver returns a null cursor instead, this line throws, and the catch below
                // turns that into an empty list.
                if (cursor.moveToFirst()) {
                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }

                    // Column indices are looked up once, after the cursor is known to have rows,
                    // and reused for every row of the do-while loop.
                    int idIndex = cursor.getColumnIndex("_id");
                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }

                    int orientationIndex = cursor.getColumnIndex("orientation");
                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }

                    // The bean's date comes from date_modified, not from the datetaken column the
                    // rows are sorted by.
                    int dateIndex = cursor.getColumnIndex("date_modified");
                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }

                    int widthIndex = cursor.getColumnIndex("width");
                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }

                    int heightIndex = cursor.getColumnIndex("height");
                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }

                    int dataIndex = cursor.getColumnIndex("_data");
                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }

                    do {
                        if (StoragePaths.isDebug()) {
                            beanMarker = "111";
                        }

                        // Keeps only rows whose file path ends in .jpg, .jpeg or .png, so GIF,
                        // WEBP, BMP and paths without a registered extension are skipped. The
                        // check uses the file name, not the row's MIME type.
                        if (MediaFile.isJpeg(cursor.getString(dataIndex)) || MediaFile.isPng(cursor.getString(dataIndex))) {
                            MediaFile.PhotoSourceBean bean = new MediaFile.PhotoSourceBean();
                            if (StoragePaths.isDebug()) {
                                beanMarker = "111";
                            }

                            // The modulo folds a full-turn value back into 0 to 359: 450 becomes
                            // 90, 360 becomes 0, and 90 stays 90.
                            bean.setDegree(cursor.getInt(orientationIndex) % 360);
                            int id = cursor.getInt(idIndex);
                            // The bean's uri is the images collection uri with the row id
                            // appended, and equals and hashCode compare exactly this value.
                            bean.setUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                            // date_modified counts seconds, so it is scaled to milliseconds:
                            // 1,600,000,000 becomes 1,600,000,000,000.
                            bean.setDateTaken(cursor.getLong(dateIndex) * 1000L);
                            bean.setPath(cursor.getString(dataIndex));
                            bean.setWidth(cursor.getInt(widthIndex));
                            bean.setHeight(cursor.getInt(heightIndex));
                            // Here classify returns 3 for JPEG or 2 for PNG; GIF and 0 cannot
                            // occur because of the filter above.
                            bean.setType(MediaFile.PhotoSourceBean.MediaClassifier.classify(bean.getPath()));
                            list.add(bean);
                            if (StoragePaths.isDebug()) {
                                beanMarker = "111";
                            }
                        }

                        if (StoragePaths.isDebug()) {
                            beanMarker = "111";
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                // Throwable is caught, so errors such as a SecurityException for a missing
                // permission or a null cursor also end here. The stack trace goes to standard
                // error, and the rows added before the failure are still returned.
                e.printStackTrace();
                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }
            } finally {
                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                // The cursor stays null if the query itself failed; otherwise it is closed on
                // every path, including after an exception.
                if (cursor != null) {
                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }

                    cursor.close();
                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }
                }
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            // Rows arrive in datetaken order and are not sorted again, so a caller that needs
            // compareDate order must call Collections.sort itself.
            return list;
        }

        // With mode 0 every image and video of the bucket is listed, otherwise only JPEG and PNG images.
        public static ArrayList<MediaFile.PhotoSourceBean> queryImagesInBucket(Context context, String bucketId, int mode) {
            // A raw ArrayList that collects both image and video beans; it is sorted by
            // compareDate before it is returned.
            ArrayList list = new ArrayList<>();
            Cursor cursor = null;
            Cursor videoCursor = null;

            try {
                ContentResolver resolver = context.getContentResolver();
                // Selects the rows of one album by bucket_id equality, with the newest datetaken
                // first. The projection includes datetaken, but the loop reads date_modified for
                // the bean's date.
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "orientation", "datetaken", "date_modified", "width", "height", "_data"},
                        "bucket_id = ? ", new String[]{bucketId}, "datetaken DESC, _id ASC");
                if (cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex("_id");
                    int orientationIndex = cursor.getColumnIndex("orientation");
                    int dateIndex = cursor.getColumnIndex("date_modified");
                    int widthIndex = cursor.getColumnIndex("width");
                    int heightIndex = cursor.getColumnIndex("height");
                    int dataIndex = cursor.getColumnIndex("_data");

                    do {
                        MediaFile.PhotoSourceBean bean;
                        // Mode 0 keeps every image row whatever its extension, so GIF, WEBP or BMP
                        // images appear here too.
                        if (mode == 0) {
                            bean = new MediaFile.PhotoSourceBean();
                            bean.setDegree(cursor.getInt(orientationIndex) % 360);
                            int id = cursor.getInt(idIndex);
                            bean.setUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                            bean.setDateTaken(cursor.getLong(dateIndex) * 1000L);
                            bean.setPath(cursor.getString(dataIndex));
                            bean.setWidth(cursor.getInt(widthIndex));
                            bean.setHeight(cursor.getInt(heightIndex));
                            // getMediaType returns null for a path with no dot or an unregistered
                            // extension, such as HEIC. Such a row keeps type 0.
                            MediaFile.MediaType mediaType = MediaFile.getMediaType(bean.getPath());
                            bean.setType(mediaType != null ? mediaType.type : 0);
                            list.add(bean);
                        } else if (MediaFile.isPng(cursor.getString(dataIndex)) || MediaFile.isJpeg(cursor.getString(dataIndex))) {
                            // Any mode other than 0 keeps only rows whose path ends in .png, .jpg
                            // or .jpeg and reads the same columns as the mode 0 branch.
                            bean = new MediaFile.PhotoSourceBean();
                            bean.setDegree(cursor.getInt(orientationIndex) % 360);
                            beanMarker = "111";
                            int id = cursor.getInt(idIndex);
                            beanMarker = "111";
                            bean.setUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                            if (StoragePaths.isDebug()) {
                                beanMarker = "111";
                            }

                            bean.setDateTaken(cursor.getLong(dateIndex) * 1000L);
                            beanMarker = "111";
                            bean.setPath(cursor.getString(dataIndex));
                            if (StoragePaths.isDebug()) {
                                beanMarker = "111";
                            }

                            bean.setWidth(cursor.getInt(widthIndex));
                            beanMarker = "111";
                            bean.setHeight(cursor.getInt(heightIndex));
                            beanMarker = "111";
                            // getMediaType cannot return null here, because isPng or isJpeg has
                            // just found a registered extension for this path, so .type is 33 or
                            // 31.
                            bean.setType(MediaFile.getMediaType(bean.getPath()).type);
                            beanMarker = "111";
                            list.add(bean);
                            beanMarker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            beanMarker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            beanMarker = "111";
                        }
                    } while (cursor.moveToNext());
                }

                // Videos are added only in mode 0, after all image rows; the sort at the end
                // interleaves them with images by date.
                if (mode == 0) {
                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }

                    // The video query reads no orientation, so video beans keep degree 0, and it
                    // asks for datetaken instead of date_modified.
                    videoCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "datetaken", "width", "height", "_data"}, "bucket_id = ? ", new String[]{bucketId}, "datetaken DESC, _id ASC");
                    if (videoCursor.moveToFirst()) {
                        int idIndex = videoCursor.getColumnIndex("_id");
                        if (StoragePaths.isDebug()) {
                            beanMarker = "111";
                        }

                        int dateIndex = videoCursor.getColumnIndex("datetaken");
                        if (StoragePaths.isDebug()) {
                            beanMarker = "111";
                        }

                        int widthIndex = videoCursor.getColumnIndex("width");
                        if (StoragePaths.isDebug()) {
                            beanMarker = "111";
                        }

                        int heightIndex = videoCursor.getColumnIndex("height");
                        if (StoragePaths.isDebug()) {
                            beanMarker = "111";
                        }

                        int dataIndex = videoCursor.getColumnIndex("_data");
                        if (StoragePaths.isDebug()) {
                            beanMarker = "111";
                        }

                        do {
                            MediaFile.PhotoSourceBean bean = new MediaFile.PhotoSourceBean();
                            if (StoragePaths.isDebug()) {
                                beanMarker = "111";
                            }

                            int id = videoCursor.getInt(idIndex);
                            if (StoragePaths.isDebug()) {
                                beanMarker = "111";
                            }

                            // Video uris use the video collection uri, so an image and a video
                            // with the same numeric id still get different uris and are not equal.
                            bean.setUri(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id));
                            if (StoragePaths.isDebug()) {
                                beanMarker = "111";
                            }

                            // datetaken is already in milliseconds, so it is not scaled, unlike
                            // the image rows, which multiply date_modified seconds by 1000. Both
                            // kinds end in milliseconds, so compareDate can compare them.
                            bean.setDateTaken(videoCursor.getLong(dateIndex));
                            if (StoragePaths.isDebug()) {
                                beanMarker = "111";
                            }

                            bean.setWidth(videoCursor.getInt(widthIndex));
                            if (StoragePaths.isDebug()) {
                                beanMarker = "111";
                            }

                            bean.setHeight(videoCursor.getInt(heightIndex));
                            if (StoragePaths.isDebug()) {
                                beanMarker = "111";
                            }

                            bean.setPath(videoCursor.getString(dataIndex));
                            if (StoragePaths.isDebug()) {
                                beanMarker = "111";
                            }

                            MediaFile.MediaType mediaType = MediaFile.getMediaType(bean.getPath());
                            // A registered video extension yields 21 to 25, so isVideo holds for
                            // this value.
                            bean.setType(mediaType != null ? mediaType.type : 0);
                            if (StoragePaths.isDebug()) {
                                beanMarker = "111";
                            }

                            list.add(bean);
                            if (StoragePaths.isDebug()) {
                                beanMarker = "111";
                            }
                        } while (videoCursor.moveToNext());
                    }
                }
            } catch (Throwable e) {
                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                e.printStackTrace();
                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }
            } finally {
                // Each cursor is closed after its own null check, so a failure before the video
                // query still closes the image cursor.
                if (cursor != null) {
                    beanMarker = "111";
                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }

                    cursor.close();
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (videoCursor != null) {
                    videoCursor.close();
                }
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            // Sorts newest first through compareDate. If the video query fails, the catch keeps
            // the image beans already added, and they are still sorted here.
            Collections.sort(list);
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            return list;
        }

        /**
         * Returns -1 for beans built by the query methods here, since neither query sets this
         * field.
         */
        public int getMediaId() {
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            return this.mediaId;
        }

        /**
         * Writes fields in the order the Parcel constructor reads them, so a new field must be
         * added at the same position on both sides. The flags argument is not used.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            // A null uri is written as a null string so the reading side can restore null.
            parcel.writeString(this.uri != null ? this.uri.toString() : null);
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            parcel.writeInt(this.degree);
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            parcel.writeInt(this.mediaId);
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            parcel.writeLong(this.dateTaken);
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            parcel.writeInt(this.width);
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            parcel.writeInt(this.height);
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            parcel.writeInt(this.type);
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            parcel.writeInt(this.enabled ? 1 : 0);
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            parcel.writeString(this.path);
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

            // selected is written last, matching the last read in the Parcel constructor.
            parcel.writeInt(this.selected ? 1 : 0);
            if (StoragePaths.isDebug()) {
                beanMarker = "111";
            }

        }

        /**
         * Static helpers that turn a path or a registration code into a small answer for a bean.
         */
        public static final class MediaClassifier {
            static boolean active;

            /**
             * Tests a registration code, not a classify result: 4 is the code the static
             * initializer gives ".amr", and classify never returns 4.
             */
            public static boolean isAmr(int type) {
                active = false;
                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                return type == 4;
            }

            // 1 = GIF, 3 = JPEG, 2 = PNG, 0 = anything else.
            public static int classify(String path) {
                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                if (StoragePaths.isDebug()) {
                    beanMarker = "111";
                }

                // GIF is tested first, though the three checks cannot both succeed for one path,
                // because each compares a different code.
                if (MediaFile.isGif(path)) {
                    if (StoragePaths.isDebug()) {
                        beanMarker = "111";
                    }

                    return 1;
                } else {
                    // Example: "/x/y.PNG" is not GIF (33 is not 32) and not JPEG, but it is PNG,
                    // so 2 is returned; "/x/y.webp" gives 0. These codes differ from the
                    // registration codes 31 to 33, so they must not be passed to isVideo or
                    // compared with MediaType.type.
                    return MediaFile.isJpeg(path) ? 3 : (MediaFile.isPng(path) ? 2 : 0);
                }
            }
        }
    }

    /**
     * Holds the fields beans share: content uri, file path, date in milliseconds, pixel size and
     * an enabled flag. An item's identity is its uri alone. The class also holds loadBuckets,
     * which reads album summaries rather than single items.
     */
    public abstract static class MediaItem {
        Uri uri;
        String path;
        long dateTaken;
        int width;
        int height;
        /**
         * Starts as true; in the shown code only the Parcel constructor of PhotoSourceBean assigns
         * it otherwise.
         */
        boolean enabled = true;

        public int hashCode() {
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            // Hashes the uri alone, as equals compares it alone.
            return Objects.hash(this.uri);
        }

        public Uri getUri() {
            return this.uri;
        }

        /**
         * Changing the uri changes equals and hashCode, so an item must not be given a new uri
         * while it sits in a HashSet or serves as a HashMap key.
         */
        public void setUri(Uri uri) {
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            this.uri = uri;
        }

        public void setHeight(int height) {
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            this.height = height;
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

        }

        public void setWidth(int width) {
            this.width = width;
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

        }

        /**
         * Holds milliseconds in every bean built by the queries here: image rows scale
         * date_modified seconds by 1000, and video rows copy datetaken. compareDate subtracts
         * these values.
         */
        public long getDateTaken() {
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            return this.dateTaken;
        }

        public void setDateTaken(long dateTaken) {
            this.dateTaken = dateTaken;
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

        }

        public String getPath() {
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            return this.path;
        }

        public void setPath(String path) {
            this.path = path;
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

        }

        /**
         * Two items are equal when they hold the same non-null uri, and path, date and size are
         * ignored. So a bean and its copy read back from a Parcel compare equal.
         */
        public boolean equals(Object other) {
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            // null is never equal to an item.
            if (other == null) {
                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                return false;
            } else if (!(other instanceof MediaFile.MediaItem)) {
                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                return false;
            } else {
                // Any MediaItem subclass can match here, so items of different subclasses with the
                // same uri compare equal.
                MediaFile.MediaItem item = (MediaFile.MediaItem) other;
                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                // A null uri on this item makes the result false whatever the other item holds.
                return this.uri != null && this.uri.equals(item.uri);
            }
        }

        public String toString() {
            return "PhotoSourceBean{Date=" + this.dateTaken + ", Uri=" + this.uri + ", Width=" + this.width + ", Height=" + this.height + ", IsAble=" + this.enabled + ", Path='" + this.path + '}';
        }

        // Lists the albums; the camera album is moved to the front. With mode 0 videos are merged in.
        public static ArrayList<GalleryItem> loadBuckets(Context context, int mode) {
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            // The camera album is recognised by this absolute path under the primary external
            // storage directory: an album counts as the camera album when its sample file path
            // contains this string.
            String cameraPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            ArrayList<GalleryItem> list = new ArrayList<>();
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            ContentResolver resolver = context.getContentResolver();
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            // Both cursors start as null so that the finally block closes only what was opened.
            Cursor cursor = null;
            Cursor videoCursor = null;
            try {
                // Any mode other than 0 lists only JPEG and PNG albums; mode 0 lists every image
                // album and merges video albums into them.
                if (mode != 0) {
                    // The provider puts the selection in parentheses, so the closing parenthesis
                    // inside this string ends the mime_type test, and "group by (bucket_id" lets
                    // the provider's own closing parenthesis finish the GROUP BY. Each row then
                    // stands for one album: count(_id) counts its JPEG and PNG images, and the
                    // other columns come from one image of the group. Albums come newest first by
                    // their latest datetaken.
                    cursor = resolver.query(imageUri, new String[]{"count(_id)", "date_modified", "_id", "bucket_display_name", "datetaken", "_data", "bucket_id"}, "mime_type = \"image/jpeg\" OR mime_type = \"image/png\") group by (bucket_id", null, "max(datetaken) DESC");

                    // moveToNext from the starting position visits the first row, so no
                    // moveToFirst is needed, and an empty result skips the loop.
                    while (cursor.moveToNext()) {
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        // The album's sample path must itself end in .jpg, .jpeg or .png, so an
                        // album whose sample is a JPEG stored under another name is left out even
                        // though the mime_type filter matched.
                        if (!MediaFile.isJpeg(cursor.getString(cursor.getColumnIndex("_data"))) && !MediaFile.isPng(cursor.getString(cursor.getColumnIndex("_data")))) {
                            continue;
                        }

                        GalleryItem item = new GalleryItem();
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        // Column 0 is count(_id), the first projection entry, so this read depends
                        // on that order.
                        int count = cursor.getInt(0);
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        // The item id of the album's sample row, which goes with the sample path
                        // and date set below.
                        item.setItemId(cursor.getInt(cursor.getColumnIndex("_id")));
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        item.setBucketName(bucketName);
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        // bucket_id is the key the mode 0 merge matches video albums on, and the
                        // key queryImagesInBucket takes to select an album.
                        item.setBucketId(cursor.getString(cursor.getColumnIndex("bucket_id")));
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        item.setCount(count);
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        // Converts seconds to milliseconds, as in the bean queries.
                        item.setDate(cursor.getLong(cursor.getColumnIndex("date_modified")) * 1000L);
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        // The sample path feeds the camera test below, which uses contains.
                        item.setPath(cursor.getString(cursor.getColumnIndex("_data")));
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        // Albums are added in cursor order, newest album first.
                        list.add(item);
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    // Finds the first album whose sample path contains the camera path. The
                    // do-while advances until a match or the end, and leaves cameraItem null when
                    // no album matches.
                    Iterator<GalleryItem> iterator = list.iterator();
                    GalleryItem cameraItem;
                    do {
                        if (!iterator.hasNext()) {
                            cameraItem = null;
                            break;
                        }

                        cameraItem = iterator.next();
                    } while (!cameraItem.getPath().contains(cameraPath));

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    // The camera album moves to the front and the rest keep their order: [A,
                    // Camera, B] becomes [Camera, A, B].
                    if (cameraItem != null) {
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        list.remove(cameraItem);
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        list.add(0, cameraItem);
                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }

                        if (StoragePaths.isDebug()) {
                            MediaFile.marker = "111";
                        }
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }

                    if (StoragePaths.isDebug()) {
                        MediaFile.marker = "111";
                    }
                } else {
                    // Uses the same grouping as the other branch, with no type filter. The
                    // always-true "0=0" fills the parentheses, ")group by bucket_id" follows, and
                    // "--" turns the rest of that line of the built statement into an SQL comment,
                    // so the provider's closing parenthesis is not parsed. Every image type counts
                    // toward an album here.
                    cursor = resolver.query(imageUri, new String[]{"count(_id)", "date_modified", "_id", "bucket_display_name", "datetaken", "_data", "bucket_id"}, "0=0)group by bucket_id -- (", null, "max(datetaken) DESC");

                    // Adds one entry per image album, copied without extension checks, in the
                    // order the cursor returns.
                    while (cursor.moveToNext()) {
                        GalleryItem item = new GalleryItem();
                        int count = cursor.getInt(0);
                        item.setItemId(cursor.getInt(cursor.getColumnIndex("_id")));
                        item.setBucketName(cursor.getString(cursor.getColumnIndex("bucket_display_name")));
                        item.setBucketId(cursor.getString(cursor.getColumnIndex("bucket_id")));
                        item.setCount(count);
                        item.setDate(cursor.getLong(cursor.getColumnIndex("date_modified")) * 1000L);
                        item.setPath(cursor.getString(cursor.getColumnIndex("_data")));
                        list.add(item);
                    }

                    // Video albums are grouped the same way and merged into the image list row by
                    // row below.
                    videoCursor = resolver.query(videoUri, new String[]{"count(_id)", "date_modified", "_id", "bucket_display_name", "datetaken", "_data", "bucket_id"}, "0=0)group by bucket_id -- (", null, "max(datetaken) DESC");

                    while (videoCursor.moveToNext()) {
                        int count = videoCursor.getInt(0);
                        String bucketName = videoCursor.getString(videoCursor.getColumnIndex("bucket_display_name"));
                        int itemId = videoCursor.getInt(videoCursor.getColumnIndex("_id"));
                        String bucketId = videoCursor.getString(videoCursor.getColumnIndex("bucket_id"));
                        // datetaken is used rather than date_modified, so the value is already in
                        // milliseconds and needs no scaling. It is compared with image album dates
                        // that were scaled from date_modified seconds.
                        long date = videoCursor.getLong(videoCursor.getColumnIndex("datetaken"));
                        String path = videoCursor.getString(videoCursor.getColumnIndex("_data"));
                        // For each video album, the image list is walked from the start.
                        // cameraItem ends as the last camera-path item seen during the walk, and
                        // bucketItem as the album with the same bucket_id, if the walk reaches
                        // one.
                        Iterator<GalleryItem> iterator = list.iterator();
                        GalleryItem cameraItem = null;
                        GalleryItem bucketItem = null;

                        while (iterator.hasNext()) {
                            GalleryItem item = iterator.next();
                            if (item.getPath().contains(cameraPath)) {
                                cameraItem = item;
                            }

                            // Bucket ids identify albums across the image and video tables, so a
                            // match means this video album merges into this entry.
                            if (!item.getBucketId().equals(bucketId)) {
                                continue;
                            }

                            // Adds the video count through getCount and setCount: an album with 10
                            // images and a video row with count 3 ends with 13.
                            item.setCount(item.getCount() + count);
                            // When the image sample is as new as the video or newer, the entry
                            // keeps its image sample and the walk goes on.
                            if (item.getDate() >= date) {
                                bucketItem = item;
                                continue;
                            }

                            // A newer video replaces the sample, so date, id and path now point at
                            // the video. The walk stops here, so items after this one are not
                            // checked for the camera path in this pass.
                            item.setDate(date);
                            item.setItemId(itemId);
                            item.setPath(path);
                            item.setBucketId(bucketId);
                            item.setBucketName(bucketName);
                            bucketItem = item;
                            break;
                        }

                        if (cameraItem != null) {
                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            // Each video album pass that found a camera item moves it to the front
                            // again, so it stays first even after new albums are appended.
                            list.remove(cameraItem);
                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            list.add(0, cameraItem);
                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }
                        }

                        // No image album shares this bucket id, so a new entry for a video-only
                        // album is appended at the end of the list.
                        if (bucketItem == null) {
                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            // The new entry takes the video row's id, bucket, count, datetaken in
                            // milliseconds and path, so it is directly comparable with the image
                            // entries.
                            GalleryItem newItem = new GalleryItem();
                            newItem.setItemId(itemId);
                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            newItem.setBucketId(bucketId);
                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            newItem.setBucketName(bucketName);
                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            newItem.setCount(count);
                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            newItem.setDate(date);
                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            newItem.setPath(path);
                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            list.add(newItem);
                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }

                            if (StoragePaths.isDebug()) {
                                MediaFile.marker = "111";
                            }
                        }
                    }
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }
            } catch (Throwable e) {
                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                // Any failure, including a null cursor from the resolver, is printed, and the
                // entries built so far are returned.
                e.printStackTrace();
                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }

                if (StoragePaths.isDebug()) {
                    MediaFile.marker = "111";
                }
            } finally {
                // Either cursor may still be null if the failure came before it was opened.
                if (cursor != null) {
                    cursor.close();
                }
                if (videoCursor != null) {
                    videoCursor.close();
                }
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            // The list is empty when the queries found nothing or the first query failed.
            return list;
        }
    }

    /**
     * Pairs a registration code with its MIME string. One instance is created per register call
     * and stored in extensionMap.
     */
    public static class MediaType {
        public int type;
        public String mimeType;

        /**
         * The constructor is package-private, so only code in this package, such as register,
         * creates instances. The fields are public and not final, and getMediaType returns the
         * stored instance itself, so a change made through a returned instance is seen by every
         * later lookup.
         */
        MediaType(int type, String mimeType) {
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            this.type = type;
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            this.mimeType = mimeType;
            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

            if (StoragePaths.isDebug()) {
                MediaFile.marker = "111";
            }

        }
    }
}
