/*
 * Runs a filter chain over one bitmap on a background thread. It builds the chain from the mask
 * through TimeMachineActivity and passes bitmap, chain and callback to
 * ImageGLController.processBitmaps, with TimeMachineActivity.busy held true meanwhile.
 */
package com.belbera.android.activity

import android.graphics.Bitmap
import com.belbera.android.filter.image.ImageGLController
import com.belbera.android.util.BackgroundTask

/**
 * 滤镜运行任务（后台）
 */
class FilterRunTask(
    private val bitmap: Bitmap?,
    private val mask: FloatArray?,
    private val callback: ImageGLController.ResultCallback<*>?
) : BackgroundTask<Void?, Void?, Void?>() {

    override fun doInBackground(vararg params: Void?): Void? {
        TimeMachineActivity.busy = true
        val list = TimeMachineActivity.buildFilterChain(mask)
        // Generic types are erased, so this cast succeeds for a callback of any type argument.
        @Suppress("UNCHECKED_CAST")
        ImageGLController.processBitmaps(bitmap, list, callback as ImageGLController.ResultCallback<Bitmap>)
        TimeMachineActivity.busy = false
        return null
    }
}
