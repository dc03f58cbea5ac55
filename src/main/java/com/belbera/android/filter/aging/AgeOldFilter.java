/*
 * Builds warped mesh data for every face found in a source bitmap and hands the result to a weakly
 * held listener. applyAgeEffect stores the callback and, unless a job is already marked as
 * running, queues one job on a single-thread executor. That job finds landmarks with the Stasm
 * helper, lays one grid over the destination bitmap, warps that grid per face against the fixed
 * reference points in facePoints, and gathers vertex and index arrays into buffers. The result is
 * wrapped in BitmapBuffers and passed through runOnMainThread. landmarks, faceCount, processing
 * and callback are instance state shared by the caller and the executor job, while the layout
 * constants are fixed once in the static block.
 */
package com.belbera.android.filter.aging;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.aplus.stasm.BitmapUtils;
import com.aplus.stasm.StasmSDKHelper;
import com.belbera.android.activity.TimeMachineActivity;
import com.belbera.android.application.CameraApp;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.media.BitmapBuffers;
import com.belbera.android.util.MeshBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Detects face landmarks and builds the warped mesh data for the aging effect.
 */
public final class AgeOldFilter {
    /**
     * Shared Companion object. applyAgeEffect reads the reference points through it, and callers
     * reach the single instance through its getInstance.
     */
    public static final Companion companion;
    /**
     * Assigned only inside the synchronized block of Companion.getInstance, because the
     * constructor is private and no other code here creates an AgeOldFilter.
     */
    private static AgeOldFilter instance;
    /**
     * Fixed reference coordinates passed unchanged to warpGridPoints for every face. The getters
     * return this array itself, so a write to it would change every later warp.
     */
    private static final float[] facePoints;
    /**
     * Extra floats in each face block beyond the landmark coordinates. It is read only when
     * faceStride is computed.
     */
    private static int gridPadding;
    /**
     * Two floats per landmark, set in the static block: 81 * 2 = 162.
     */
    private static int coordCount;
    /**
     * Width of one face block in the array from searchLandmarks: 162 + 4 = 166. detectLandmarks
     * divides the array length by it to count faces.
     */
    private static int faceStride;
    private static int landmarkCount;
    /**
     * A single worker thread, so queued jobs run one at a time in submission order. Two jobs never
     * write landmarks or faceCount at the same moment.
     */
    private final ExecutorService executor;
    /**
     * Last array returned by searchLandmarks. It is null when nothing was searched or the search
     * returned null.
     */
    private float[] landmarks;
    /**
     * Written by detectLandmarks on the executor thread, then read by that same job's mesh loop
     * and before its result is posted.
     */
    private int faceCount;
    /**
     * Busy flag. It is set by the caller before the job is queued and cleared by the job once
     * detection is done.
     */
    private boolean processing;
    /**
     * Held weakly so the filter does not keep the listener alive. Each call to applyAgeEffect
     * replaces it.
     */
    private WeakReference<ResultCallback> callback;

    /**
     * Receives the built buffers, or null when no face mesh was produced.
     */
    public interface ResultCallback {
        void onResult(BitmapBuffers buffers);
    }

    /**
     * Private so that only Companion.getInstance can construct the filter. The executor created
     * here is the only one the instance uses.
     */
    private AgeOldFilter() {
        this.executor = Executors.newSingleThreadExecutor();
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
    }

    /**
     * Returns the shared array, not a copy.
     */
    public static final float[] getFacePoints() {
        return facePoints;
    }

    public static final int getGridPadding() {
        return gridPadding;
    }

    public static final int getCoordCount() {
        return coordCount;
    }

    public static final int getFaceStride() {
        return faceStride;
    }

    /**
     * Plain field read. It stays null until Companion.getInstance has run once.
     */
    public static final AgeOldFilter getInstance() {
        return instance;
    }

    /**
     * src is searched for faces, while ageOldBitmap sets the grid bounds and target size and is
     * wrapped in the result. The method returns at once, and the result arrives later through the
     * callback.
     */
    public final void applyAgeEffect(Bitmap ageOldBitmap, Bitmap src, WeakReference<ResultCallback> callback) {
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        // The callback is stored before the busy check. A call made while a job runs is therefore
        // dropped, but its callback replaces the earlier one and receives the running job's
        // result.
        this.callback = callback;
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        // When a job is already marked as running, nothing is queued and this call produces no
        // result of its own.
        if (!this.processing) {
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.log("111");
            }
            // Set before execute so that a second call arriving before the job starts already sees
            // the filter as busy.
            this.processing = true;
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.log("111");
            }
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    // Detection runs on the executor thread and also updates faceCount, which the
                    // loop below relies on.
                    float[] srcLandmarks = AgeOldFilter.this.detectLandmarks(src);
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    // Cleared right after detection, before the meshes are built. A new call can
                    // then queue another job, which waits on the single thread until this one
                    // finishes.
                    AgeOldFilter.this.processing = false;
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    // The grid covers the whole destination bitmap. For example, a 720 x 960
                    // target gives RectF(0, 0, 720, 960).
                    RectF bounds = new RectF(0.0f, 0.0f, ageOldBitmap.getWidth(), ageOldBitmap.getHeight());
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    // Built once and reused unchanged as the source grid for every face in the
                    // loop.
                    float[] faceGrid = MeshBuilder.INSTANCE.buildGridVertices(bounds, TimeMachineActivity.Companion.getGridColumns(), TimeMachineActivity.Companion.getGridRows());
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    // One float[] of point data per face, in face order.
                    ArrayList vertices = new ArrayList();
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    // One short[] of triangle indices per face. It is only added when the builder
                    // returns one.
                    ArrayList indexes = new ArrayList();
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    int index = 0;
                    // Runs faceCount times. When detection found nothing, faceCount is 0 and
                    // srcLandmarks may be null, so the loop body never touches it.
                    for (int count = AgeOldFilter.this.faceCount; index < count; ++index) {
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        // Takes the full landmark array and the face index, producing the landmark
                        // data for that one face.
                        float[] faceSlice = MeshBuilder.INSTANCE.sliceVertices(srcLandmarks, index);
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        // Maps the shared grid through the correspondence between the fixed
                        // reference points and this face's landmarks, producing the warped grid
                        // points.
                        float[] dstGridPoints = StasmSDKHelper.warpGridPoints(faceGrid, AgeOldFilter.companion.getFacePoints(), faceSlice, false);
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        int srcWidth = src.getWidth();
                        int srcHeight = src.getHeight();
                        int dstWidth = ageOldBitmap.getWidth();
                        int dstHeight = ageOldBitmap.getHeight();
                        // The grid is counted as two floats per point, so a grid array of 40
                        // floats gives 20 points.
                        int pointCount = faceGrid.length / 2;
                        // Combines source and destination sizes, the original grid and the warped
                        // points into one vertex array for this face.
                        float[] pointData = MeshBuilder.INSTANCE.buildPointData(srcWidth, srcHeight, dstWidth, dstHeight, pointCount, faceGrid, dstGridPoints);
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        // The grid column and row counts are passed plus one. With 4 columns and 3
                        // rows, the call receives 5 and 4 along with the face index.
                        short[] triangleIndexData = MeshBuilder.INSTANCE.buildTriangleIndices(TimeMachineActivity.Companion.getGridColumns() + 1, TimeMachineActivity.Companion.getGridRows() + 1, index);
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        vertices.add(pointData);
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        // A null index array is skipped, so indexes can end up shorter than
                        // vertices.
                        if (triangleIndexData != null) {
                            if (StoragePaths.isDebug()) {
                                CameraApp.Companion.log("111");
                            }
                            indexes.add(triangleIndexData);
                        } else if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                    }
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    ArrayList resultBuffers = null;
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    // With no faces, vertices is empty, resultBuffers stays null, and the listener
                    // later receives null.
                    if (vertices.size() != 0) {
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        resultBuffers = MeshBuilder.INSTANCE.toBuffers(vertices, indexes);
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                    }
                    // When the caller passed a null reference, nothing is posted and the job ends
                    // silently.
                    if (AgeOldFilter.this.callback != null) {
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        final ArrayList finalResultBuffers = resultBuffers;
                        final int finalFaceCount = AgeOldFilter.this.faceCount;
                        // The callback is delivered through runOnMainThread rather than on the
                        // executor thread.
                        CameraApp.Companion.runOnMainThread(new Runnable() {
                            @Override
                            public final void run() {
                                if (StoragePaths.isDebug()) {
                                    CameraApp.Companion.log("111");
                                }
                                BitmapBuffers buffers = null;
                                if (StoragePaths.isDebug()) {
                                    CameraApp.Companion.log("111");
                                }
                                // A null or empty buffer list leaves buffers null, so the listener
                                // is told that no mesh exists.
                                if (finalResultBuffers != null && finalResultBuffers.size() > 0) {
                                    if (StoragePaths.isDebug()) {
                                        CameraApp.Companion.log("111");
                                    }
                                    // faceCount is the one this job found, read before the post.
                                    buffers = new BitmapBuffers(ageOldBitmap, finalResultBuffers, finalFaceCount);
                                    if (StoragePaths.isDebug()) {
                                        CameraApp.Companion.log("111");
                                    }
                                }
                                if (StoragePaths.isDebug()) {
                                    CameraApp.Companion.log("111");
                                }
                                // The field is read again when the posted task runs. A later
                                // applyAgeEffect call may already have replaced it, and that newer
                                // callback gets this result.
                                if (AgeOldFilter.this.callback != null) {
                                    if (StoragePaths.isDebug()) {
                                        CameraApp.Companion.log("111");
                                    }
                                    // The weak reference can return null once the listener has
                                    // been collected, and then the result is dropped.
                                    ResultCallback callback = AgeOldFilter.this.callback.get();
                                    if (StoragePaths.isDebug()) {
                                        CameraApp.Companion.log("111");
                                    }
                                    if (callback != null) {
                                        if (StoragePaths.isDebug()) {
                                            CameraApp.Companion.log("111");
                                        }
                                        // Both branches pass the current value of buffers, so null
                                        // reaches the listener exactly when no mesh was built.
                                        if (buffers == null) {
                                            callback.onResult(null);
                                            if (StoragePaths.isDebug()) {
                                                CameraApp.Companion.log("111");
                                            }
                                        } else {
                                            callback.onResult(buffers);
                                            if (StoragePaths.isDebug()) {
                                                CameraApp.Companion.log("111");
                                            }
                                        }
                                        if (StoragePaths.isDebug()) {
                                            CameraApp.Companion.log("111");
                                        }
                                    }
                                    if (StoragePaths.isDebug()) {
                                        CameraApp.Companion.log("111");
                                    }
                                }
                                if (StoragePaths.isDebug()) {
                                    CameraApp.Companion.log("111");
                                }
                                if (StoragePaths.isDebug()) {
                                    CameraApp.Companion.log("111");
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Runs on the executor thread. It stores the landmark array and face count in fields and
     * returns that same array, or null.
     */
    private final float[] detectLandmarks(Bitmap bitmap) {
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.log("111");
        }
        // A null or recycled bitmap is not searched. landmarks and faceCount are cleared and null
        // is returned.
        if (bitmap != null && !bitmap.isRecycled()) {
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.log("111");
            }
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.log("111");
            }
            // The pixels are converted to an RGB byte array, the form searchLandmarks takes
            // together with width and height.
            byte[] imgBytesRgb = BitmapUtils.getRgbBytes(bitmap);
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.log("111");
            }
            this.landmarks = StasmSDKHelper.searchLandmarks(bitmap.getWidth(), bitmap.getHeight(), imgBytesRgb);
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.log("111");
            }
            // Faces are counted by integer division. For example, 332 floats / 166 gives 2 faces,
            // 340 floats still gives 2 with the remainder ignored, and a null result gives 0.
            int count = 0;
            if (this.landmarks != null) {
                count = this.landmarks.length / faceStride;
            }

            this.faceCount = count;
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.log("111");
            }
            return this.landmarks;
        } else {
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.log("111");
            }
            this.landmarks = null;
            this.faceCount = 0;
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.log("111");
            }
            return null;
        }
    }

    static {
        // The static fields are set here in dependency order: companion, the reference points,
        // then the layout sizes.
        companion = new AgeOldFilter.Companion();
        facePoints = new float[]{62.0F, 296.0F, 62.0F, 362.0F, 76.0F, 430.0F, 97.0F, 505.0F, 133.0F, 558.0F, 172.0F, 590.0F, 228.0F, 612.0F, 282.0F, 590.0F, 327.0F, 551.0F, 368.0F, 499.0F, 383.0F, 430.0F, 389.0F, 362.0F, 391.0F, 296.0F, 389.0F, 210.0F, 357.0F, 146.0F, 310.0F, 94.0F, 228.0F, 77.0F, 144.0F, 94.0F, 97.0F, 146.0F, 68.0F, 210.0F, 162.0F, 237.0F, 125.0F, 239.0F, 96.0F, 270.0F, 125.0F, 265.0F, 166.0F, 258.0F, 195.0F, 256.0F, 251.0F, 256.0F, 287.0F, 227.0F, 329.0F, 228.0F, 360.0F, 258.0F, 326.0F, 256.0F, 289.0F, 254.0F, 312.0F, 265.0F, 142.0F, 267.0F, 181.0F, 301.0F, 164.0F, 286.0F, 144.0F, 280.0F, 119.0F, 289.0F, 100.0F, 298.0F, 119.0F, 310.0F, 144.0F, 317.0F, 168.0F, 311.0F, 144.0F, 297.0F, 314.0F, 297.0F, 274.0F, 294.0F, 295.0F, 285.0F, 314.0F, 279.0F, 334.0F, 289.0F, 353.0F, 301.0F, 334.0F, 313.0F, 314.0F, 317.0F, 292.0F, 313.0F, 248.0F, 357.0F, 228.0F, 356.0F, 207.0F, 357.0F, 205.0F, 409.0F, 227.0F, 395.0F, 252.0F, 405.0F, 272.0F, 388.0F, 266.0F, 411.0F, 228.0F, 426.0F, 191.0F, 414.0F, 183.0F, 394.0F, 160.0F, 485.0F, 183.0F, 465.0F, 206.0F, 458.0F, 228.0F, 460.0F, 247.0F, 458.0F, 268.0F, 462.0F, 294.0F, 481.0F, 260.0F, 480.0F, 228.0F, 484.0F, 194.0F, 482.0F, 194.0F, 488.0F, 227.0F, 489.0F, 260.0F, 486.0F, 276.0F, 503.0F, 253.0F, 511.0F, 227.0F, 514.0F, 201.0F, 514.0F, 178.0F, 504.0F};
        // landmarkCount must be set before coordCount, and both gridPadding and coordCount before
        // faceStride. Otherwise the default 0 would be used and faceStride would be wrong.
        landmarkCount = 81;
        gridPadding = 4;
        coordCount = landmarkCount * 2;
        faceStride = coordCount + gridPadding;
    }

    /**
     * Accessors that forward to the static getters, plus lazy creation of the single instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final float[] getFacePoints() {
            return AgeOldFilter.getFacePoints();
        }

        public final int getGridPadding() {
            return AgeOldFilter.getGridPadding();
        }

        public final int getCoordCount() {
            return AgeOldFilter.getCoordCount();
        }

        public final int getFaceStride() {
            return AgeOldFilter.getFaceStride();
        }

        /**
         * Double-checked creation. The unlocked check skips the lock once the instance exists, and
         * the check inside the lock stops two threads that both passed the first check from
         * creating two filters.
         */
        public final AgeOldFilter getInstance() {
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.log("111");
            }
            if (AgeOldFilter.getInstance() == null) {
                if (StoragePaths.isDebug()) {
                    CameraApp.Companion.log("111");
                }
                synchronized (AgeOldFilter.class) {
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                    // Re-checked under the class lock, because another thread may have created the
                    // instance while this one waited.
                    if (AgeOldFilter.getInstance() == null) {
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                        instance = new AgeOldFilter();
                        if (StoragePaths.isDebug()) {
                            CameraApp.Companion.log("111");
                        }
                    } else if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }

                    if (StoragePaths.isDebug()) {
                        CameraApp.Companion.log("111");
                    }
                }

                if (StoragePaths.isDebug()) {
                    CameraApp.Companion.log("111");
                }
            }

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.log("111");
            }
            // Returns the field as it now stands. It is non-null after the block above, whichever
            // thread created it.
            return AgeOldFilter.getInstance();
        }

    }
}
