/*
 * Produces a hair mask bitmap for the given image in the background and hands it to a weakly held
 * callback when done. It loads a native CaffeMobile segmenter and runs it over the image's pixels
 * into a thumbSize-by-thumbSize float mask. That mask becomes a red-on-black bitmap, which is then
 * scaled up to the source image's size. If anything in the native step throws, the mask comes out
 * all black instead of the task failing.
 */
package com.belbera.android.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import com.belbera.android.application.config.ResourceInstaller
import com.belbera.android.application.config.StoragePaths
import com.belbera.android.util.BackgroundTask
import com.belbera.android.util.BitmapCallback
import com.calnotec.caffe_android_lib.CaffeMobile
import java.lang.ref.WeakReference

/**
 * 自动头发分割任务（后台）
 */
class HairSegmentTask(
    private val bitmap: Bitmap?,
    private val callback: WeakReference<BitmapCallback?>?
) : BackgroundTask<Void?, Void?, Bitmap>() {

    override fun doInBackground(vararg params: Void?): Bitmap? {
        // With no source image there is nothing to segment, so no mask is made.
        if (bitmap == null) return null
        val mask = FloatArray(TimeMachineActivity.thumbSize * TimeMachineActivity.thumbSize)
        // Stays false unless every native step up to release completes; false selects the
        // all-black fallback in the loop below.
        var segmentSucceeded = false
        var segmentCaffe: CaffeMobile? = null
        try {
            segmentCaffe = CaffeMobile()
            ResourceInstaller.INSTANCE.install()
            segmentCaffe.initHairSegment(StoragePaths.autoHairPath)
            TimeMachineActivity.busy = false
            val srcData = IntArray(bitmap.width * bitmap.height)
            TimeMachineActivity.busy = false
            bitmap.getPixels(srcData, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            segmentCaffe.runSegment(srcData, bitmap.width, bitmap.height, mask)
            TimeMachineActivity.busy = false
            segmentCaffe.release()
            segmentSucceeded = true
        } catch (e: Throwable) {
            // A failed run releases the native segmenter too.
            segmentCaffe?.release()
            TimeMachineActivity.busy = false
        }
        val hairPixels = IntArray(TimeMachineActivity.thumbSize * TimeMachineActivity.thumbSize)
        for (dstY in 0..<TimeMachineActivity.thumbSize) {
            for (dstX in 0..<TimeMachineActivity.thumbSize) {
                val idx = dstY * TimeMachineActivity.thumbSize + dstX
                if (!segmentSucceeded) {
                    hairPixels[idx] = Color.argb(255, 0, 0, 0)
                } else {
                    // Each mask value is multiplied by 255 into the red channel. For example, 0.5
                    // gives 127, stored as argb(255, 127, 0, 0), while zero or negative values
                    // give opaque black.
                    val confVal = (mask[idx] * 255.0f).toInt()
                    if (confVal > 0) {
                        hairPixels[idx] = Color.argb(255, confVal, 0, 0)
                    } else {
                        hairPixels[idx] = Color.argb(255, 0, 0, 0)
                    }
                }
            }
        }
        val origW = bitmap.width
        val origH = bitmap.height
        // The scale maps the square mask back onto the source size. If thumbSize were 256 and the
        // image 1024x768, scaleX would be 4 and scaleY 3, so the result would be 1024x768.
        val scaleX = origW.toFloat() / TimeMachineActivity.thumbSize
        val scaleY = origH.toFloat() / TimeMachineActivity.thumbSize
        val scaleMat = Matrix()
        scaleMat.postScale(scaleX, scaleY)
        val hairBmp = Bitmap.createBitmap(hairPixels, TimeMachineActivity.thumbSize, TimeMachineActivity.thumbSize, Bitmap.Config.ARGB_8888)
        // The final true turns on bilinear filtering, so the upscaled mask has smooth edges
        // instead of blocky ones.
        return Bitmap.createBitmap(hairBmp, 0, 0, TimeMachineActivity.thumbSize, TimeMachineActivity.thumbSize, scaleMat, true)
    }

    /**
     * The callback is held only weakly, so if its owner has been collected the finished mask is
     * dropped without notice.
     */
    override fun onPostExecute(result: Bitmap) {
        if (callback != null) {
            val cb = callback.get()
            if (cb != null) {
                cb.onBitmapReady(result)
            }
        }
    }
}
