/*
 * Creates a file at a path, first creating any missing parent directories, and either keeps or
 * replaces a file already there. createFile is the only entry point and is reached through
 * INSTANCE. It returns the File, or null when creation throws.
 */
package com.belbera.android.util;

import com.belbera.android.application.config.StoragePaths;

import java.io.File;

public final class FileUtil {

    private FileUtil() {
    }

    private static String marker = "111";

    public static final FileUtil INSTANCE = new FileUtil();
    private static final String TAG = "FileUtil";

    /**
     * When keepExisting is true, an existing file is kept as is. When false, it is replaced by an
     * empty file.
     * Returns null when the file cannot be created.
     */
    public final File createFile(String path, boolean keepExisting) {

        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        File file = new File(path);

        //不保留旧文件时先删除
        if (!keepExisting) {
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            if (file.exists()) {
                file.delete();
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
        }
        // The file is still present here only when keepExisting is true or delete did not remove
        // it; in that case it is returned unchanged.
        if (!file.exists()) {
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            try {
                if (StoragePaths.isDebug()) {
                    marker = "111";
                }
                File parentFile = file.getParentFile();
                if (StoragePaths.isDebug()) {
                    marker = "111";
                }
                // getParentFile is null for a bare file name with no directory part, and the file
                // is then created relative to the working directory.
                if (parentFile != null && !parentFile.exists()) {
                    if (StoragePaths.isDebug()) {
                        marker = "111";
                    }
                    parentFile.mkdirs();
                    if (StoragePaths.isDebug()) {
                        marker = "111";
                    }
                }
                if (StoragePaths.isDebug()) {
                    marker = "111";
                }
                // Throws IOException if the parent directory is still missing. If the file already
                // exists it returns false without throwing, and that result is ignored.
                file.createNewFile();
                if (StoragePaths.isDebug()) {
                    marker = "111";
                }
            } catch (Exception e) {
                if (StoragePaths.isDebug()) {
                    marker = "111";
                }
                e.printStackTrace();
                if (StoragePaths.isDebug()) {
                    marker = "111";
                }
                // Any exception, such as an IOException from createNewFile or a SecurityException,
                // yields null instead of propagating.
                return null;
            }
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        return file;
    }


}
