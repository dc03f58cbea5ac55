/*
 * Measures the screen once, on first use of the object, and keeps its size as a short and a long
 * side so callers need not care about orientation. It reads the current orientation from the
 * application context, then takes sizes from the default display through WindowManager. The
 * app-visible size goes into shortSide and longSide, and the full size from getRealMetrics goes
 * into the private real fields. If no WindowManager comes back, it falls back to the resource
 * display metrics and uses the same values for both pairs. Nothing in the object updates these
 * values after init, even on rotation.
 */
package com.belbera.android.util

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager
import com.belbera.android.application.CameraApp
import com.belbera.android.application.config.StoragePaths

/**
 * 屏幕尺寸工具类
 */
object ScreenMetrics {
    private var initState: Int = 1
    private var debugTag: String = "111"
    /**
     * Readable from outside but written only in init, which runs before any access to the object
     * completes.
     */
    var shortSide: Int = 0
        private set
    var longSide: Int = 0
        private set
    /**
     * Full physical display size, including areas such as the navigation bar that the app-visible
     * sides above may leave out.
     */
    private var realShortSide: Int = 0
    private var realLongSide: Int = 0

    init {
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        if (StoragePaths.isDebug()) debugTag = "111"
        // CameraApp.appContext must be set before ScreenMetrics is first touched; if it is null,
        // init throws and the object cannot be used.
        val context = CameraApp.appContext!!
        val resources = context.resources
        val orientation = resources.configuration.orientation
        // Only landscape swaps the axes; every other orientation, including undefined, is handled
        // as portrait.
        val landscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        if (landscape) {
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
            if (StoragePaths.isDebug()) debugTag = "111"
        }
        if (StoragePaths.isDebug()) debugTag = "111"
        val wm = CameraApp.appContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (StoragePaths.isDebug()) debugTag = "111"
        if (wm != null) {
            if (StoragePaths.isDebug()) debugTag = "111"
            val dm = DisplayMetrics()
            if (StoragePaths.isDebug()) debugTag = "111"
            val display = wm.defaultDisplay
            if (StoragePaths.isDebug()) debugTag = "111"
            display.getMetrics(dm)
            if (StoragePaths.isDebug()) debugTag = "111"
            // In landscape the display height is the short side. A 2400x1080 landscape reading
            // gives shortSide 1080 and longSide 2400.
            if (landscape) {
                if (StoragePaths.isDebug()) debugTag = "111"
                shortSide = dm.heightPixels
                if (StoragePaths.isDebug()) debugTag = "111"
                longSide = dm.widthPixels
                if (StoragePaths.isDebug()) debugTag = "111"
                // The same DisplayMetrics object is refilled here, so the app-visible sides must
                // be copied out before this call, as they are above.
                display.getRealMetrics(dm)
                if (StoragePaths.isDebug()) debugTag = "111"
                realShortSide = dm.heightPixels
                if (StoragePaths.isDebug()) debugTag = "111"
                realLongSide = dm.widthPixels
            } else {
                shortSide = dm.widthPixels
                if (StoragePaths.isDebug()) debugTag = "111"
                longSide = dm.heightPixels
                // Same refill order as the landscape branch, with width as the short side.
                display.getRealMetrics(dm)
                if (StoragePaths.isDebug()) debugTag = "111"
                realShortSide = dm.widthPixels
                if (StoragePaths.isDebug()) debugTag = "111"
                realLongSide = dm.heightPixels
                if (StoragePaths.isDebug()) debugTag = "111"
            }
        } else {
            // Fallback path: resource metrics give only the app-visible size, so the real sides
            // copy it below.
            val metrics = resources.displayMetrics
            if (StoragePaths.isDebug()) debugTag = "111"
            if (landscape) {
                shortSide = metrics.heightPixels
                if (StoragePaths.isDebug()) debugTag = "111"
                longSide = metrics.widthPixels
                if (StoragePaths.isDebug()) debugTag = "111"
            } else {
                shortSide = metrics.widthPixels
                if (StoragePaths.isDebug()) debugTag = "111"
                longSide = metrics.heightPixels
                if (StoragePaths.isDebug()) debugTag = "111"
            }
            realShortSide = shortSide
            if (StoragePaths.isDebug()) debugTag = "111"
            realLongSide = longSide
            if (StoragePaths.isDebug()) debugTag = "111"
        }

    }
}
