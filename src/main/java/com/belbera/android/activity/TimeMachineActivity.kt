/*
 * Drives the aging editor from the picked photo to a saved file. onCreate decodes the photo from
 * the launching intent and starts hair segmentation and the face-mesh pass. Both results, like
 * each age pick, land in showEffect, which waits until mask and mesh are both present and then
 * installs the chain from buildFilterChain. The effect's inputs live in companion fields, so they
 * outlive one activity instance, and onCreate resets them before starting the new photo's work.
 * save checks busy and a decoded photo before handing the offscreen render to FilterRunTask.
 */
package com.belbera.android.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.belbera.android.R
import com.belbera.android.application.config.PhotoSourceReader
import com.belbera.android.filter.aging.AgeOldFilter
import com.belbera.android.filter.blend.BaseFilter
import com.belbera.android.filter.blend.GrayscaleFilter
import com.belbera.android.filter.blend.TimeMachineFilterGroup
import com.belbera.android.filter.image.GPUImageView
import com.belbera.android.filter.image.ImageGLController
import com.belbera.android.filter.image.decode.BitmapDecoder
import com.belbera.android.filter.image.source.MediaFile
import com.belbera.android.gallery.adapter.TimeMachineAdapter
import com.belbera.android.gallery.adapter2.PositionListener
import com.belbera.android.media.BitmapBuffers
import com.belbera.android.util.ActivityStack
import com.belbera.android.util.BitmapCallback
import com.belbera.android.util.ImageSaver
import java.lang.ref.WeakReference

/**
 * The aging editor: the tapped photo with the face aged by the picked age template and the hair
 * greyed through the segmented hair mask. Save renders the same effect offscreen at the photo's
 * size, writes it to the camera folder and opens the saved-photo screen.
 */
class TimeMachineActivity : AppCompatActivity(), BitmapCallback, AgeOldFilter.ResultCallback,
    PositionListener {

    private var imageView: GPUImageView? = null
    private var photo: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_machine)
        ActivityStack.getInstance().push(this)
        imageView = findViewById(R.id.gpu_image)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_save).setOnClickListener { save() }
        val ages: RecyclerView = findViewById(R.id.rv_age)
        ages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        ages.adapter = TimeMachineAdapter(this, this)

        // The companion fields may still hold a previous photo's results. Clearing them stops
        // showEffect from combining an old mask or mesh with this photo.
        faceBuffers = null
        hairMask = null
        greyImage = null
        // Index 2 is model_70, the middle of the five templates, so the editor opens on that age
        // until a pick arrives.
        template = BitmapFactory.decodeResource(resources, templates[2])
        val bitmap = BitmapDecoder.decodeBitmap(PhotoSourceReader.readPhotoSource(intent))
        // A photo that cannot be decoded closes the editor before any task starts or busy is set.
        if (bitmap == null) {
            finish()
            return
        }
        photo = bitmap
        imageView!!.setImage(bitmap)
        // Set before segmentation starts, so a save tap during the work returns at the busy check.
        busy = true
        HairSegmentTask(bitmap, WeakReference<BitmapCallback?>(this)).execute()
        AgeOldFilter.companion.getInstance().applyAgeEffect(template, bitmap, WeakReference<AgeOldFilter.ResultCallback>(this))
    }

    /** The hair mask, from HairSegmentTask. */
    override fun onBitmapReady(pBitmap: Bitmap) {
        hairMask = pBitmap
        showEffect()
    }

    /** The face mesh, or null when no face was found. */
    override fun onResult(buffers: BitmapBuffers?) {
        faceBuffers = buffers
        showEffect()
    }

    /** The age template picked: 0 is 50, 4 is 90. */
    override fun onPositionSelected(position: Int) {
        // The new template is stored before showEffect, so the chain it builds uses this pick.
        // Until both results are in, the pick is only remembered.
        template = BitmapFactory.decodeResource(resources, templates[position])
        showEffect()
    }

    private fun showEffect() {
        // Mask and mesh can arrive in either order. Whichever callback comes second is the one
        // that first shows the effect.
        if (hairMask == null || faceBuffers == null) return
        // The grey copy depends only on the photo, so it is made once and reused by every later
        // template pick.
        if (greyImage == null) {
            greyImage = imageView!!.gpuImage.processBitmap(photo, GrayscaleFilter())
        }
        // buildFilterChain returns a one-element list, and element 0 is the whole effect installed
        // as the view's filter.
        imageView!!.filter = buildFilterChain(null)[0]
    }

    private fun save() {
        val bitmap = photo
        // A second tap while busy, or a missing photo, starts no render.
        if (busy || bitmap == null) return
        busy = true
        // The rendered bitmap goes straight to ImageSaver. On a failed save nothing further
        // happens.
        FilterRunTask(bitmap, null, ImageGLController.ResultCallback<Bitmap> { result ->
            ImageSaver.INSTANCE.saveBitmap(this, result, object : SaveCallback {
                override fun onSaved(success: Boolean, uri: Uri) {
                    // Posted with runOnUiThread so the next screen starts on the main thread,
                    // whichever thread onSaved comes on.
                    if (success) runOnUiThread { PhotoSaveCompleteActivity.start(this@TimeMachineActivity, uri, requestCode) }
                }
            })
        }).execute()
    }

    override fun onResume() {
        super.onResume()
        // Forwards the lifecycle to the GL image so rendering follows the activity, matching
        // onPause below.
        imageView!!.gpuImage.onResume()
    }

    override fun onPause() {
        super.onPause()
        imageView!!.gpuImage.onPause()
    }

    override fun onDestroy() {
        // Pairs with the push in onCreate, so the activity stack drops this instance before the
        // superclass tears it down.
        ActivityStack.getInstance().remove(this)
        super.onDestroy()
    }

    /** Told once a saved photo is registered in the photo store. */
    interface SaveCallback {
        fun onSaved(success: Boolean, uri: Uri)
    }

    companion object {
        /** The request code the gallery starts the editor with. */
        const val requestCode = 10002

        /** The side of the square hair mask that the segmentation fills. */
        const val thumbSize = 256

        /** The face mesh's cells across and down. */
        val gridColumns = 10
        val gridRows = 10

        /** True while a segmentation or a save is under way; a save is not started then. */
        var busy = false

        /**
         * Indexed by the picker position, 0 to 4. A position outside that range throws
         * ArrayIndexOutOfBoundsException in onPositionSelected.
         */
        private val templates = intArrayOf(R.drawable.model_50, R.drawable.model_60, R.drawable.model_70, R.drawable.model_80, R.drawable.model_90)

        // The parts of the current effect, shared with the save task that builds it again.
        private var faceBuffers: BitmapBuffers? = null
        private var hairMask: Bitmap? = null
        private var greyImage: Bitmap? = null
        private var template: Bitmap? = null

        fun openPhoto(activity: Activity, photo: MediaFile.PhotoSourceBean) {
            val intent = Intent(activity, TimeMachineActivity::class.java)
            // The photo bean travels under res_bean, and onCreate reads the photo source back from
            // the intent through PhotoSourceReader.
            intent.putExtra("res_bean", photo)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * The effect as a filter chain: the age template over the face mesh, then the grey photo
         * mixed in through the hair mask. With no face found it is the photo unchanged. The mask
         * argument is not read: the hair mask of the segmentation is already part of the chain.
         */
        fun buildFilterChain(mask: FloatArray?): List<BaseFilter> {
            val face = faceBuffers ?: return listOf(BaseFilter())
            // The template bitmap takes the place of the one in the detected buffers, while the
            // mesh buffers and face count are kept, so a new age pick reuses the same detection.
            return listOf(TimeMachineFilterGroup(BitmapBuffers(template, face.buffers, face.faceCount), hairMask, greyImage))
        }
    }
}
