/*
 * register queues the shared InstallAction on ExecutorPool, and InstallAction calls install, which
 * copies the resource on whatever thread runs it. Setting up the input stream happens before the
 * guarded try, so an exception there reaches the caller. Any failure after that point is caught
 * inside install. In that case no target file is created, and the ".part" file may stay on disk. A
 * later call then starts over and truncates that ".part" file, because the target still does not
 * exist.
 */
package com.belbera.android.application.config;

import android.content.Context;
import android.content.res.Resources;

import com.belbera.android.R;
import com.belbera.android.application.CameraApp;
import com.belbera.android.util.ExecutorPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the raw resource R.raw.hair to the file at StoragePaths.autoHairPath. The copy is written
 * beside it and renamed into place when whole, so once that file exists, later calls do nothing.
 */
public final class ResourceInstaller {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final ResourceInstaller INSTANCE = new ResourceInstaller();

    private static float ratio = 0.4f;

    private ResourceInstaller() {
    }

    /**
     * Returns as soon as the task is queued. The copy itself happens when ExecutorPool runs
     * InstallAction.
     */
    public final void register() {
        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
        ExecutorPool.INSTANCE.execute(InstallAction.INSTANCE);
    }

    /**
     * Returns nothing. Success shows only as the target file existing afterwards. Once the input
     * stream is open, exceptions are printed or swallowed here rather than thrown.
     */
    public final void install() {
        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
        File hairModelFile = new File(StoragePaths.autoHairPath);
        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
        // Only a whole copy is renamed to this path, so a file here counts as installed and skips
        // the copy.
        if (hairModelFile.exists()) {
            return;
        }
        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
        // The copy moves at most 512 bytes per pass. For example, a 1300-byte resource is read as
        // 512, 512 and 276 bytes, and then a read of -1 ends the copy.
        byte[] buffer = new byte[512];
        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
        // The context and the raw resource are fetched outside the try. An exception here, such as
        // Resources.NotFoundException for a missing resource, goes straight to the caller.
        Context context = CameraApp.Companion.getAppContext();
        Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource (R.raw.hair);
        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }

        try {
            if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
            // Opening the stream creates or truncates the partial file beside the target. If this
            // throws, the outer handler closes only the input stream, since no output stream
            // exists yet.
            File partFile = new File(StoragePaths.autoHairPath + ".part");
            FileOutputStream outputStream = new FileOutputStream(partFile);// 写文件
            if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }

            // Each pass of the loop reads and writes one chunk. After a successful write, "break
            // copy" jumps past the labeled block to the end of the loop body, and the next pass
            // begins. Only a read that returns -1 falls through to the close, rename and return
            // steps.
            while (true) {
                copy:
                {
                    try {
                        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                        int read = inputStream.read(buffer);
                        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                        // A read that returns 0 writes nothing and simply loops again. Only -1,
                        // meaning end of stream, finishes the copy.
                        if (read >= 0) {
                            if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                            outputStream.write(buffer, 0, read);
                            if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                            break copy;
                        }
                        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                        try {
                            if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                        } catch (Exception e) {
                            if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                            e.printStackTrace();
                            if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                            break copy;
                        }
                    } catch (IOException e) {
                        // 读写出错时停止复制，不安装残缺的文件
                        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                        // Closing the output first releases the partial file before the error
                        // moves outward. If this close throws, its exception replaces e and goes
                        // to the same outer handler.
                        outputStream.close();
                        throw e;
                    }
                    if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                    // Streams are closed here only after end of stream. The output close has its
                    // own handler, so a failure there still reaches the return, with the partial
                    // file not renamed into place.
                    inputStream.close();
                    if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                    if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                    try {
                        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                        outputStream.close();
                        // renameTo reports failure by returning false rather than throwing. The
                        // result is not checked here, so if the rename fails the target stays
                        // absent and the next install copies the resource again.
                        partFile.renameTo(hairModelFile);
                        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                    } catch (IOException e) {
                        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                        e.printStackTrace();
                        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                    }
                    if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                    return;
                }
                if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
            }
        } catch (IOException e) {
            // Reached when opening the output file, a read or write, or closing the input stream
            // throws. Only the input stream is closed here.
            if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
            if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }

            try {
                if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                // The failure is only printed. install still returns normally to its caller.
                e.printStackTrace();
                if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                try {
                    if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                    inputStream.close();
                    if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                } catch (Exception e1) {
                    if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                    e1.printStackTrace();
                    if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                }
            } catch (Throwable e1) {
                if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                try {
                    if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                    inputStream.close();
                    if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Throwable e) {
            if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
            if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }

            try {
                if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                inputStream.close();
                if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
            } catch (IOException e1) {
                if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
                e1.printStackTrace();
                if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
            }
        }
    }
}
