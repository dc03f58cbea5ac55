/*
 * Wraps an OpenGL surface in a FrameLayout so that a bitmap can be drawn through a GPU filter and
 * shown as an ordinary view. Both constructors run initView, which creates the inner
 * GPUImageSurfaceView, adds it as a child and binds it to a new ImageGLController. The public
 * setters pass their values on to that controller, and the filter and rotation setters also ask
 * the surface to redraw. Sizing is split in two: this view's onMeasure fits a box of the stored
 * ratio into the space it is offered, and the inner surface's onMeasure swaps its specs for a
 * ForceSize when one is set. Touch events go to the controller only while it reports touch as
 * enabled.
 */
package com.belbera.android.filter.image;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.belbera.android.application.CameraApp;
import com.belbera.android.application.debug.DebugFlags;
import com.belbera.android.filter.blend.BaseFilter;
import com.belbera.android.filter.render.GLController.ScaleType;

/**
 * Every guarded CameraApp.Companion.setTag call in this class runs only when DebugFlags.getDebug()
 * returns true, and no returned value or stored field depends on it.
 */
public final class GPUImageView
extends FrameLayout {
    /**
     * Holds the GPUImageSurfaceView created in initView. refresh, setRatio and the controller
     * binding all act on this instance, so replacing it through the setter leaves the controller
     * still attached to the old surface.
     */
    protected GLSurfaceView mGLSurfaceView;
    /**
     * Receives each image, filter, rotation, scale type and touch query. It is created after the
     * surface view exists and is then given that surface.
     */
    protected ImageGLController mImageGlController;
    private int renderMode;
    /**
     * Null means no forced size. When set, the inner surface's onMeasure reads it on every measure
     * pass. Its setter does not request a layout, so a new value only takes effect at the next
     * measure.
     */
    private ForceSize mForceSize;
    /**
     * Width divided by height. The value 0 turns the aspect fitting in onMeasure off and leaves
     * measuring to FrameLayout.
     */
    private float ratio;
    /**
     * Caches the last filter given to setFilter so that getFilter can return it. It stays null
     * until setFilter is first called.
     */
    private BaseFilter filter;
    
    public final int getRenderMode() {
        return this.renderMode;
    }

    public final void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * Both constructors run initView, which sets this, and the setter rejects null.
     */
    protected final GLSurfaceView getMGLSurfaceView() {
        return this.mGLSurfaceView;
    }

    protected final void setMGLSurfaceView(GLSurfaceView surfaceView) {
        // Kotlin's parameter check throws on null, so this field can only be replaced by a
        // non-null surface.
        Intrinsics.checkParameterIsNotNull(surfaceView, "<set-?>");
        this.mGLSurfaceView = surfaceView;
    }

    protected final ImageGLController getMImageGlController() {
        return this.mImageGlController;
    }

    protected final void setMImageGlController(ImageGLController controller) {
        Intrinsics.checkParameterIsNotNull(controller, "<set-?>");
        this.mImageGlController = controller;
    }

    public final ForceSize getMForceSize() {
        return this.mForceSize;
    }

    public final void setMForceSize(ForceSize forceSize) {
        this.mForceSize = forceSize;
    }

    /**
     * Returns the same controller that every setter here drives. Callers can use it to reach
     * controller methods this view does not wrap.
     */
    public final ImageGLController getGpuImage() {
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        return this.mImageGlController;
    }

    public final BaseFilter getFilter() {
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        return this.filter;
    }

    /**
     * Stores the filter, passes it to the controller, and then requests a redraw so the new filter
     * appears without waiting for another trigger. Null is not checked here and is handed to the
     * controller as is.
     */
    public final void setFilter(BaseFilter filter) {
        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        // The field is written before the controller call, so getFilter reports the new filter
        // even if the controller call throws.
        this.filter = filter;
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        this.mImageGlController.setFilter(filter, false);
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        // The redraw comes after the controller has the filter, so the frame it queues is drawn
        // with the new filter.
        this.refresh();
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
    }

    /**
     * The order matters: the surface must exist before it is added as a child and before the
     * controller is given it. attrs is null when the one-argument constructor is used.
     */
    protected final void initView(Context context, AttributeSet attrs) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        this.mGLSurfaceView = new GPUImageSurfaceView(context, attrs);
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        // Adding the surface as a child puts it in this layout's measure pass, where its own
        // onMeasure can apply a ForceSize.
        this.addView(this.mGLSurfaceView);
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        this.mImageGlController = new ImageGLController(context);
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");

        // Binds the controller to the surface just added. Without this step, the controller's
        // rendering has no surface to draw on.
        this.mImageGlController.setGLSurfaceView(this.mGLSurfaceView);
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
    }

    /**
     * Returns the controller's answer while touch is enabled there. Otherwise it falls back to
     * FrameLayout's handling, so the controller never sees the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (this.mImageGlController.isTouchEnabled()) {
            if (DebugFlags.getDebug())
                CameraApp.Companion.setTag("111");
            return this.mImageGlController.onTouchEvent(event);
        } else {
            if (DebugFlags.getDebug())
                CameraApp.Companion.setTag("111");
            return super.onTouchEvent(event);
        }
    }

    /**
     * Example with ratio 0.75 and an offer of 1080 by 1920: 1080 / 0.75 = 1440 is less than 1920,
     * so the box becomes 1080 by 1440. With an offer of 1080 by 1200, 1440 is not less than 1200,
     * so the width becomes round(1200 × 0.75) = 900 and the box is 900 by 1200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        // With a ratio set, fit the largest box of that ratio into the offered size
        if (this.ratio != 0.0F) {
            if (DebugFlags.getDebug())
                CameraApp.Companion.setTag("111");
            // getSize returns the size whatever the spec mode is, so an AT_MOST or UNSPECIFIED
            // offer is used here as a hard limit.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (DebugFlags.getDebug()) {
                CameraApp.Companion.setTag("111");
            }

            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (DebugFlags.getDebug())
                CameraApp.Companion.setTag("111");
            if (DebugFlags.getDebug())
                CameraApp.Companion.setTag("111");
            if (DebugFlags.getDebug())
                CameraApp.Companion.setTag("111");
            // Checks whether full width fits under the offered height. If it does, the width is
            // kept and the height shrinks. If not, the height is kept and the width shrinks. When
            // the two are equal, the else branch runs and the width stays the same.
            if ((float) width / this.ratio < (float) height) {
                if (DebugFlags.getDebug())
                    CameraApp.Companion.setTag("111");
                if (DebugFlags.getDebug())
                    CameraApp.Companion.setTag("111");
                if (DebugFlags.getDebug())
                    CameraApp.Companion.setTag("111");
                height = Math.round((float) width / this.ratio);
                if (DebugFlags.getDebug())
                    CameraApp.Companion.setTag("111");
            } else {
                if (DebugFlags.getDebug())
                    CameraApp.Companion.setTag("111");
                if (DebugFlags.getDebug())
                    CameraApp.Companion.setTag("111");
                width = Math.round((float) height * this.ratio);
                if (DebugFlags.getDebug())
                    CameraApp.Companion.setTag("111");
            }

            if (DebugFlags.getDebug())
                CameraApp.Companion.setTag("111");
            // Both specs become EXACTLY, so FrameLayout measures the children against the fitted
            // box and not the original offer.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            if (DebugFlags.getDebug())
                CameraApp.Companion.setTag("111");
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            if (DebugFlags.getDebug())
                CameraApp.Companion.setTag("111");
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (DebugFlags.getDebug())
                CameraApp.Companion.setTag("111");
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Stores the ratio and then calls requestLayout on the child surface. Android passes a layout
     * request up through the parents, so this view's onMeasure runs again with the new ratio. The
     * controller's release is called last.
     */
    public final void setRatio(float ratio) {
        this.ratio = ratio;
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        this.mGLSurfaceView.requestLayout();
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        this.mImageGlController.release();
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
    }

    /**
     * Unlike setRotation, this does not call refresh, so the new scale type shows only on the next
     * render the surface performs.
     */
    public final void setScaleType(ScaleType scaleType) {
        Intrinsics.checkParameterIsNotNull(scaleType, "scaleType");
        this.mImageGlController.setScaleType(scaleType);
        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

    }

    /**
     * Passes the rotation to the controller and then requests a redraw so the rotated frame is
     * drawn.
     */
    public final void setRotation(com.belbera.android.util.Textures.Rotation rotation) {
        Intrinsics.checkParameterIsNotNull(rotation, "rotation");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        this.mImageGlController.setRotation(rotation);
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        this.refresh();
    }

    /**
     * Hands the bitmap to the controller. No refresh is requested here, so any redraw for the new
     * image depends on the controller.
     */
    public final void setImage(Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
        if (DebugFlags.getDebug())
            CameraApp.Companion.setTag("111");
        this.mImageGlController.setSourceBitmap(bitmap);
        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }
    }

    /**
     * requestRender queues one draw on the GL thread. The setters that change the picture call
     * this after updating the controller.
     */
    public final void refresh() {
        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        this.mGLSurfaceView.requestRender();
        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

    }

    /**
     * Builds a view from code with no XML attributes, so initView receives null attrs.
     */
    public GPUImageView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        this.initView(context, null);
        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Unlike the one-argument constructor, this one rejects null attrs before initView runs.
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        this.initView(context, attrs);
        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (DebugFlags.getDebug()) {
            CameraApp.Companion.setTag("111");
        }

    }

    /**
     * An immutable pair of pixel sizes. Its fields have no setters, so changing the forced size
     * means building a new instance and passing it to setMForceSize.
     */
    public static final class ForceSize {
        private int width;
        private int height;

        public ForceSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public final int getWidth() {
            return this.width;
        }

        public final int getHeight() {
            return this.height;
        }
    }

    /**
     * An inner class and not a static one: it reads the enclosing view's ForceSize on each
     * measure, so it can only be created through a GPUImageView instance, as initView does.
     */
    protected final class GPUImageSurfaceView extends GLSurfaceView {
        /**
         * Only stored and returned by its accessors within this class.
         */
        private int bufferFlag;

        public final int getBufferFlag() {
            return this.bufferFlag;
        }

        public final void setBufferFlag(int bufferFlag) {
            this.bufferFlag = bufferFlag;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A forced size replaces the measure specs offered by the parent
            if (GPUImageView.this.getMForceSize() != null) {
                if (DebugFlags.getDebug()) {
                    CameraApp.Companion.setTag("111");
                }

                // The getter is read again instead of reusing the value just tested. If the outer
                // field became null in between, the Kotlin helper throws a NullPointerException.
                ForceSize forceSize = GPUImageView.this.getMForceSize();
                if (forceSize == null) {
                    Intrinsics.throwNpe();
                }

                // EXACTLY makes the GLSurfaceView take the forced width whatever its parent
                // offered. For example, ForceSize(720, 1280) yields a 720 by 1280 surface inside a
                // larger or smaller FrameLayout box.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(forceSize.getWidth(), MeasureSpec.EXACTLY);
                forceSize = GPUImageView.this.getMForceSize();
                if (forceSize == null) {
                    Intrinsics.throwNpe();
                }

                heightMeasureSpec = MeasureSpec.makeMeasureSpec(forceSize.getHeight(), MeasureSpec.EXACTLY);
                // The forced specs are passed to GLSurfaceView's measuring so that it records the
                // forced dimensions as its measured size.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                if (DebugFlags.getDebug()) {
                    CameraApp.Companion.setTag("111");
                }

            } else {
                if (DebugFlags.getDebug()) {
                    CameraApp.Companion.setTag("111");
                }

                // With no forced size, the surface accepts the specs from its parent. After a
                // ratio fit, those are the fitted box's exact size.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                if (DebugFlags.getDebug()) {
                    CameraApp.Companion.setTag("111");
                }

                if (DebugFlags.getDebug()) {
                    CameraApp.Companion.setTag("111");
                }

                if (DebugFlags.getDebug()) {
                    CameraApp.Companion.setTag("111");
                }

                if (DebugFlags.getDebug()) {
                    CameraApp.Companion.setTag("111");
                }

                if (DebugFlags.getDebug()) {
                    CameraApp.Companion.setTag("111");
                }

                if (DebugFlags.getDebug()) {
                    CameraApp.Companion.setTag("111");
                }

                if (DebugFlags.getDebug()) {
                    CameraApp.Companion.setTag("111");
                }

            }
        }

        /**
         * Passes attrs on unchecked. It may be null when the outer view was built from code.
         */
        public GPUImageSurfaceView(Context context, AttributeSet attrs) {
            super(context, attrs);
            Intrinsics.checkParameterIsNotNull(context, "context");
            if (DebugFlags.getDebug()) {
                CameraApp.Companion.setTag("111");
            }

        }
    }
}
