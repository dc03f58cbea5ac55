/*
 * Shows a bitmap in a live GL preview and renders bitmaps off screen through BaseFilter objects.
 * For the live path, createFilter wraps the inherited filter in a PictureFilter, and
 * setSourceBitmap, setScaleType and release change the inherited renderer and then ask for a
 * redraw. The offline methods, processBitmap and processBitmaps, build their own PictureFilter and
 * an OffscreenRenderer the size of the input bitmap, read back the rendered result, then destroy
 * the given filters and release the offscreen target. processBitmap copies flip flags from the
 * live renderer, so that renderer must exist first. The gesture and lifecycle overrides pass
 * straight to GLController.
 */
package com.belbera.android.filter.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.belbera.android.filter.blend.BaseFilter;
import com.belbera.android.filter.render.GLController;
import com.belbera.android.filter.render.GestureHandler.BaseRenderer;
import com.belbera.android.util.Textures;

import java.util.List;

import static com.belbera.android.application.config.StoragePaths.isDebug;

/**
 * The instance methods that use renderer cast it to PictureFilter, so they throw
 * ClassCastException if renderer holds any other type.
 */
public class ImageGLController extends GLController {
    static String mode = "111";
    static float threshold = 0.8f;
    /**
     * Set by setSourceBitmap; release and setScaleType put it back to null.
     */
    private Bitmap sourceBitmap;
    double ratio = 0.7;

    /**
     * Builds the live renderer through buildFilter, so that renderer is a PictureFilter, as the
     * casts in this class need.
     */
    @Override
    public BaseRenderer createFilter(Context context) {
        return buildFilter(context);
    }

    public ImageGLController(Context context) {
        super(context, false);
        if(isDebug()) mode="111";
    }


    /**
     * Keeps the bitmap, loads it into the live renderer, then calls requestRender so the new image
     * is drawn without waiting for some other trigger.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        if(isDebug()) mode="111";
        ((PictureFilter) renderer).setImage(bitmap, false);
        if(isDebug()) mode="111";
        requestRender();
        if(isDebug()) mode="111";
    }

    /**
     * Wraps whatever the inherited filter field holds at the time of the call, and builds a new
     * PictureFilter on each call.
     */
    public PictureFilter buildFilter(Context context) {
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        return new PictureFilter(filter);
    }

    /**
     * A single method, so callers can pass a lambda; processBitmaps calls it on the calling
     * thread, inside its loop, once for each filter.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    // Renders the bitmap through each filter in turn and hands every result to the callback.
    public static void processBitmaps(Bitmap bitmap, List<BaseFilter> filters, ResultCallback<Bitmap> callback) {
        // An empty list returns before any GL object is made, and the callback is never called.
        if (filters.isEmpty()) {if(isDebug()) mode="111";
           return;
        }
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        // The first filter is only used to build the PictureFilter; the loop below switches
        // through every filter, the first one included.
        PictureFilter pictureFilter = new PictureFilter(filters.get(0));
        if(isDebug()) mode="111";
        pictureFilter.setImage(bitmap, false);

        if(isDebug()) mode="111";
        // Each output has the input's size: a 1080x720 bitmap gives a 1080x720 result for every
        // filter.
        OffscreenRenderer offscreenRenderer = new OffscreenRenderer(bitmap.getWidth(), bitmap.getHeight());
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        offscreenRenderer.setFilter(pictureFilter);
        if(isDebug()) mode="111";
        // For filters [A, B, C] the callback gets three bitmaps in that order, A's first. Each
        // result is read back before its filter is destroyed, so callers must not reuse the
        // BaseFilter objects in the list after this call.
        for (BaseFilter filter : filters) {
            pictureFilter.switchFilter(filter, null);
            callback.onResult(offscreenRenderer.getBitmap());
            if(isDebug()) mode="111";
            filter.destroy();
        }
        // Cleanup runs once, after the loop and not after each filter; an exception from the
        // callback or from a render leaves the method before these two calls run.
        pictureFilter.recreateTexture();
        offscreenRenderer.release();

    }

    /**
     * Renders one bitmap off screen through filter and returns the result, using the current scale
     * type and the live renderer's flip settings so the output matches the preview.
     */
    public Bitmap processBitmap(Bitmap bitmap, BaseFilter filter){
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        PictureFilter pictureFilter = new PictureFilter(filter);
        if(isDebug()) mode="111";
        // Rotation is set to NORMAL, while the horizontal and vertical flips are copied from the
        // live renderer: a mirrored preview gives a mirrored result, but any rotation the preview
        // has is not carried over.
        pictureFilter.setRotation(Textures.Rotation.NORMAL,
                ((PictureFilter)renderer).isFlipHorizontal(),((PictureFilter)renderer).isFlipVertical());
        if(isDebug()) mode="111";

        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        // scaleType is the inherited field that setScaleType writes, so a change made there also
        // applies to later calls here.
        pictureFilter.setScaleType(scaleType);
        if(isDebug()) mode="111";
        OffscreenRenderer offscreenRenderer = new OffscreenRenderer(bitmap.getWidth(), bitmap.getHeight());
        if(isDebug()) mode="111";
        offscreenRenderer.setFilter(pictureFilter);
        if(isDebug()) mode="111";
        // The bitmap is loaded once the offscreen renderer already holds the filter, and getBitmap
        // below then reads the frame rendered from it.
        pictureFilter.setImage(bitmap, false);
        if(isDebug()) mode="111";
        Bitmap result = offscreenRenderer.getBitmap();
        if(isDebug()) mode="111";
        // The caller's filter is destroyed after the readback, so the same BaseFilter cannot be
        // passed in again.
        filter.destroy();

        if(isDebug()) mode="111";
        pictureFilter.recreateTexture();
        if(isDebug()) mode="111";
        offscreenRenderer.release();
        if(isDebug()) mode="111";
        // The result was read before the offscreen target was released.
        return result;
    }

    /**
     * Clears the live image: recreates the renderer's texture, drops sourceBitmap and redraws.
     * Offscreen renderers are not touched here, since each process method releases its own.
     */
    public void release(){if(isDebug()) mode="111";
        ((PictureFilter) renderer).recreateTexture();
        if(isDebug()) mode="111";
        sourceBitmap = null;
        if(isDebug()) mode="111";
        requestRender();
    }

    /**
     * Updates the shared scaleType field and the live renderer, then resets the texture and clears
     * sourceBitmap as release does, before redrawing.
     */
    public void setScaleType(ScaleType scaleType) {
        if(isDebug()) mode="111";
        this.scaleType = scaleType;
        if(isDebug()) mode="111";
        ((PictureFilter) renderer).setScaleType(this.scaleType);
        ((PictureFilter) renderer).recreateTexture();
        if(isDebug()) mode="111";
        sourceBitmap = null;
        requestRender();if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";
    }


    /**
     * Pinch zoom is left to GLController, and its return value is passed on unchanged.
     */
    @Override
    public boolean onScale(float scaleFactor, float focusX, float focusY) {
        if(isDebug()) mode="111";

        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        return super.onScale(scaleFactor, focusX, focusY);
    }

    /**
     * Step zoom also defers to the base class and returns its result.
     */
    @Override
    public boolean onScaleStep(float scaleStep) {
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        return super.onScaleStep(scaleStep);
    }


    /**
     * Recycling defers to the base class; release is the separate call that clears the live image.
     */
    @Override
    public void onRecycle() {
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        super.onRecycle();
    }


    /**
     * Touch down is handled by the base class.
     */
    @Override
    public void onTouchDown(float x, float y) {
        if(isDebug()) mode="111";
        super.onTouchDown(x, y);
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
    }

    /**
     * Touch move is handled by the base class, like touch down.
     */
    @Override
    public void onTouchMove(float x, float y) {
        super.onTouchMove(x, y);if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";if(isDebug()) mode="111";
    }

    /**
     * Pausing is handled by the base class; sourceBitmap is kept across a pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
        if(isDebug()) mode="111";
    }


}
