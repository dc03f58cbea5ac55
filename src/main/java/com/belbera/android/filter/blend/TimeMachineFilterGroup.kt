/*
 * Chains a TimeMachineFilter over the given buffers, followed by a MaskBlendFilter when both a
 * mask and an image bitmap are supplied. The setters reach into the chain by position, with index
 * 0 being the TimeMachineFilter and index 1 the MaskBlendFilter. They act only when both filters
 * are present, so on a group built without the blend they change nothing. Debug builds also set a
 * debug tag throughout.
 */
package com.belbera.android.filter.blend

import android.graphics.Bitmap
import com.belbera.android.application.config.StoragePaths
import com.belbera.android.media.BitmapBuffers

class TimeMachineFilterGroup(buffers: BitmapBuffers?, maskBitmap: Bitmap?, imageBitmap: Bitmap?) : FilterGroup() {
    init {
        if (StoragePaths.isDebug()) setDebugTag("111")
        // buffers must be non-null; a null throws NullPointerException here, before any filter is
        // added.
        val timeMachine = TimeMachineFilter(buffers!!)
        if (StoragePaths.isDebug()) setDebugTag("111")
        addFilter(timeMachine)
        if (StoragePaths.isDebug()) setDebugTag("111")
        // Both bitmaps are needed; with either one missing, the group holds a single filter.
        if (imageBitmap != null && maskBitmap != null) {
            val maskBlend = MaskBlendFilter(maskBitmap, imageBitmap)
            addFilter(maskBlend)
        }
        if (StoragePaths.isDebug()) setDebugTag("111")
        if (StoragePaths.isDebug()) setDebugTag("111")
    }

    fun setSecondIntensity(intensity: Float) {
        if (StoragePaths.isDebug()) setDebugTag("111")
        if (getFilters() != null && getFilters()!!.size == 2) {
            if (StoragePaths.isDebug()) setDebugTag("111")
            (getFilters()!!.get(1)).setIntensity(intensity)
            if (StoragePaths.isDebug()) setDebugTag("111")
        }
        if (StoragePaths.isDebug()) setDebugTag("111")
    }

    fun setFirstIntensity(intensity: Float) {
        if (StoragePaths.isDebug()) setDebugTag("111")
        if (getFilters() != null && getFilters()!!.size == 2) {
            if (StoragePaths.isDebug()) setDebugTag("111")
            (getFilters()!!.get(0)).setIntensity(intensity)
            if (StoragePaths.isDebug()) setDebugTag("111")
        }
    }

    fun setBitmap(bitmap: Bitmap) {
        if (StoragePaths.isDebug()) setDebugTag("111")
        if (getFilters() != null && getFilters()!!.size == 2) {
            if (StoragePaths.isDebug()) setDebugTag("111")
            (getFilters()!!.get(0) as TimeMachineFilter).setBitmap(bitmap)
            if (StoragePaths.isDebug()) setDebugTag("111")
        }
    }

    /**
     * Both overrides only delegate to FilterGroup.
     */
    override fun initialize() {
        super.initialize()
    }

    public override fun onSizeChanged(width: Int, height: Int) {
        super.onSizeChanged(width, height)
    }
}
