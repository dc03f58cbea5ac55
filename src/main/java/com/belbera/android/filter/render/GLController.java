/*
 * Drives a GLSurfaceView for a filter renderer that the subclass builds. Filter and rotation
 * changes go to the renderer, and each change that should show asks the view for a frame, because
 * the view draws only on request. Touch events pass through a GestureHandler, which calls back
 * into the GestureListener methods here. Those methods forward down, move, pinch and scale to
 * simpler hooks that a subclass overrides. A nested class draws the same kind of renderer off
 * screen into a bitmap on the calling thread.
 */
package com.belbera.android.filter.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.belbera.android.filter.blend.BaseFilter;
import com.belbera.android.filter.render.GestureHandler.BaseRenderer;
import com.belbera.android.util.Textures;

/**
 * Owns the GLSurfaceView and the renderer that createFilter builds. It hands the filter, rotation
 * and scale type to the renderer, asks the view for renders, and turns touches into the gesture
 * hooks below through a GestureHandler.
 */
public abstract class GLController implements GestureHandler.GestureListener {
    public enum ScaleType {
        CENTER_CROP, FIT_CENTER
    }

    /**
     * The filter the renderer currently draws. setFilter replaces it, and onRecycle destroys
     * whichever object is here at that moment.
     */
    protected BaseFilter filter;
    protected BaseRenderer renderer;
    /**
     * Stays CENTER_CROP until a subclass changes it.
     */
    protected ScaleType scaleType = ScaleType.CENTER_CROP;
    private final boolean touchEnabled;
    private final GestureHandler gestureHandler;
    private GLSurfaceView glSurfaceView;

    public GLController(Context context, boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        // The handler gets this controller as its listener, so the callbacks below receive its
        // gestures.
        this.gestureHandler = new GestureHandler(this);
        // The filter is set before createFilter runs because createFilter builds the renderer
        // around it. createFilter is called from this constructor, before a subclass's own field
        // initializers and constructor body have run, so it can rely only on state set here.
        this.filter = new BaseFilter();
        this.renderer = createFilter(context);
    }

    /** Builds the renderer, around the filter field. */
    public abstract BaseRenderer createFilter(Context context);

    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
        // The client version must be set before setRenderer, and a GLSurfaceView accepts
        // setRenderer only once, so each view can be given to this method a single time.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(renderer);
        // With WHEN_DIRTY the view draws only on requestRender, which is why every state change
        // below asks for a frame. The call right after this one draws the first frame.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.requestRender();
    }

    public void requestRender() {
        // Before setGLSurfaceView there is no view to ask, so the call does nothing.
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    /** Switches the renderer to the filter; render asks for a redraw at once. */
    public void setFilter(BaseFilter filter, boolean render) {
        this.filter = filter;
        // The field is replaced before the renderer switches, so a later onRecycle destroys the
        // new filter and not the old one.
        renderer.switchFilter(filter, null);
        if (render) {
            requestRender();
        }
    }

    public void setRotation(Textures.Rotation rotation) {
        // Rotation always asks for a redraw, unlike setFilter, which lets the caller decide.
        renderer.setRotation(rotation);
        requestRender();
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return gestureHandler.onTouchEvent(event);
    }

    public boolean onScale(float scaleFactor, float focusX, float focusY) {
        return false;
    }

    public boolean onScaleStep(float scaleStep) {
        return false;
    }

    /** Frees the filter on the GL thread. */
    public void onRecycle() {
        // filter::destroy binds the current filter object now, so a setFilter made after this call
        // does not change which filter is destroyed. The destroy itself waits in the renderer's
        // runOnDraw queue.
        renderer.runOnDraw(filter::destroy);
    }

    public void onTouchDown(float x, float y) {
    }

    public void onTouchMove(float x, float y) {
    }

    public void onPause() {
        if (glSurfaceView != null) {
            // Pause and resume must reach the view so that its GL thread follows the host's
            // lifecycle. Before a view is set, both calls do nothing.
            glSurfaceView.onPause();
        }
    }

    public void onResume() {
        if (glSurfaceView != null) {
            glSurfaceView.onResume();
        }
    }

    @Override
    public boolean onPreScroll(float dx, float x, float y) {
        return false;
    }

    @Override
    public void onDown(float touchX, float touchY) {
        // Down and move go to the simpler hooks, so subclasses override onTouchDown and
        // onTouchMove rather than these methods.
        onTouchDown(touchX, touchY);
    }

    @Override
    public void onUp(float x, float y) {
    }

    @Override
    public void onZoomStart() {
    }

    @Override
    public void onZoomEnd() {
    }

    @Override
    public void onDrag(float startX, float startY, float endX, float endY) {
    }

    @Override
    public boolean onPinch(float scale) {
        // The pinch result is whatever onScaleStep returns, which is false unless a subclass
        // overrides it.
        return onScaleStep(scale);
    }

    @Override
    public void onScale(float scale, float scaleX, float scaleY, PointF focusPoint) {
        // Only the focus point is forwarded and scaleX and scaleY are dropped, so the hook sees
        // the overall scale plus the focus.
        onScale(scale, focusPoint.x, focusPoint.y);
    }

    @Override
    public void onRotate(float angle, MotionEvent e) {
    }

    @Override
    public boolean onSwipe(float dx, float dy, MotionEvent e) {
        return false;
    }

    @Override
    public void onMove(float x, float y) {
        onTouchMove(x, y);
    }

    /**
     * Draws a renderer into an EGL pbuffer of a fixed size on the calling thread and reads the
     * pixels back as a Bitmap.
     */
    public static class OffscreenRenderer {
        private final int width;
        private final int height;
        private final EGLDisplay display;
        private final EGLContext context;
        private final EGLSurface surface;
        private GLSurfaceView.Renderer renderer;

        public OffscreenRenderer(int width, int height) {
            this.width = width;
            this.height = height;
            // All EGL setup runs on the calling thread, and eglMakeCurrent at the end binds the
            // context to that thread. setFilter, getBitmap and release must therefore be called on
            // the same thread.
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // The major and minor EGL versions land in version[0] and version[1].
            EGL14.eglInitialize(display, version, 0, version, 1);
            // Asks for 8 bits per RGBA channel, pbuffer support and ES 2.0, which matches the
            // client version 2 context created below. Only the first matching config is used.
            int[] configAttributes = {
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, count, 0);
            context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            // The pbuffer is exactly width by height pixels, the size at which every frame is
            // drawn and read.
            surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[] {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(display, surface, surface, context);
        }

        public void setFilter(GLSurfaceView.Renderer renderer) {
            this.renderer = renderer;
            // The GL10 and config arguments are null, so a renderer used here must not read them.
            // The calls come in GLSurfaceView's order: created first, then changed with the
            // pbuffer size.
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, width, height);
        }

        public Bitmap getBitmap() {
            // Each call draws one fresh frame into the pbuffer and then reads it back at the full
            // pbuffer size.
            renderer.onDrawFrame(null);
            return BaseRenderer.companion.readPixels(null, width, height);
        }

        public void release() {
            // The context is unbound before it and the surface are destroyed. After this the
            // object cannot draw again.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
        }
    }
}
