/*
 * Turns raw touch events into drag, pinch, scale and rotate callbacks on a listener, and holds a
 * nested abstract GLSurfaceView renderer base that owns a full-screen quad, texture coordinate
 * buffers, filter swapping and queued GL work. onTouchEvent is a small state machine. A first
 * finger down enters drag mode. A second finger enters zoom mode and snapshots span, per-axis
 * spans, angle and midpoint, and later moves are measured against those snapshots. Any finger
 * lifting drops back to none. Work posted with runOnDraw waits in drawQueue until a subclass
 * drains it with runAll on the GL thread, which is where switchFilter's init and glUseProgram need
 * to run.
 */
package com.belbera.android.filter.render;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.belbera.android.application.CameraApp;
import com.belbera.android.application.config.DebugConfig;
import com.belbera.android.filter.blend.BaseFilter;
import com.belbera.android.filter.blend.FilterGroup;
import com.belbera.android.filter.render.GLController.ScaleType;
import com.belbera.android.util.TextureCoords;
import com.belbera.android.util.TextureSizeCache;
import com.belbera.android.util.Textures.Rotation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GestureHandler {
    /**
     * One of STATE_NONE, STATE_DRAG or STATE_ZOOM; it picks which branch ACTION_MOVE takes.
     */
    private int touchMode;
    /**
     * First finger position at ACTION_DOWN, passed to onDown and not changed by later moves.
     */
    private float downX;
    private float downY;
    /**
     * Position of the last reported drag step. A move is only reported once the finger is more
     * than 10 px from here, so small jitter builds up until it crosses that distance.
     */
    private float lastX;
    private float lastY;
    /**
     * Pointer distance at the last reported pinch, reset at each ACTION_POINTER_DOWN; it starts at
     * 1 so there is a nonzero divisor before any second finger arrives.
     */
    private float lastSpan = 1.0f;
    /**
     * Per-axis pointer distances from the previous zoom move; unlike lastSpan they are refreshed
     * on every move.
     */
    private float lastSpanX = 1.0f;
    private float lastSpanY = 1.0f;
    /**
     * Angle in degrees of the pointer line at the last reported rotation.
     */
    private float lastAngle;
    /**
     * Midpoint of the two pointers when the second went down, handed to onPreScroll as a fixed
     * point for the whole rotation.
     */
    private PointF downMidPoint;
    /**
     * Current midpoint, rewritten in place on each zoom move and passed to onScale, so the
     * listener gets the same PointF object each time.
     */
    private PointF focusPoint = new PointF();
    private PointF pivot;
    private String marker = "111";

    /**
     * Base for GLSurfaceView renderers. It implements only onSurfaceCreated, so a subclass
     * supplies onSurfaceChanged, onDrawFrame and onRotationChanged, and reaches the shared state
     * through the protected accessors.
     */
    public static abstract class BaseRenderer implements GLSurfaceView.Renderer {

        private static final String TAG = "BaseRenderer";

        /**
         * Shared by every renderer; it starts at -1 and nothing in this class changes it.
         */
        private static int sProgramId = -1;

        /**
         * Four x,y pairs in clip space that cover the whole viewport, in triangle-strip order:
         * bottom-left, bottom-right, top-left, top-right.
         */
        private static final float[] QUAD_VERTICES = {
                -1f, -1f,
                1f, -1f,
                -1f, 1f,
                1f, 1f,
        };

        /**
         * The active filter; switchFilter's queued task replaces it on the GL thread.
         */
        private BaseFilter filter;
        /**
         * The three buffers are direct and in native byte order so GL can read them. The two
         * texture buffers are left empty here. The constructor's setRotation call runs the
         * subclass's onRotationChanged, the hook where coordinates for the current rotation and
         * flips can be written.
         */
        private final FloatBuffer vertexBuffer;
        private final FloatBuffer textureBuffer;
        private final FloatBuffer flippedTextureBuffer;
        /**
         * Surface size, set by subclasses. switchFilter passes these values as the new filter's
         * input and output size, so they are 0 if a switch runs before they are set.
         */
        private int width;
        private int height;
        protected Rotation rotation;
        private boolean flipHorizontal;
        private boolean flipVertical;
        /**
         * Whether the input texture is an external OES texture; switchFilter copies it into ready
         * on every switch.
         */
        private boolean oesTexture = false;
        private ScaleType scaleType;
        /**
         * Each queue is guarded by its own monitor. runOnDraw adds to drawQueue under that lock,
         * and runAll drains a queue under the same lock.
         */
        private final Queue<Runnable> drawQueue;
        private final Queue<Runnable> eventQueue;
        /**
         * Plain flags that subclasses set and read; in this class only switchFilter writes ready.
         */
        private boolean dirty;
        private boolean pending;
        private boolean ready;
        /**
         * Monitor handed to subclasses by getLock; nothing in this class synchronizes on it.
         */
        private final Object lock;
        /**
         * Holds 9 after construction, since 180 / 20 is integer division.
         */
        private int stage;
        /**
         * Defaults to CENTER_CROP, fills the vertex buffer with the quad, sizes both texture
         * buffers to the normal coordinate array, and applies NORMAL with no flips.
         */
        public BaseRenderer(final BaseFilter filter, boolean oesTexture) {
            this.filter = filter;
            this.oesTexture = oesTexture;
            scaleType = ScaleType.CENTER_CROP;
            lock = new Object();
            stage = 180 / 20;
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            drawQueue = new LinkedList<>();
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            eventQueue = new LinkedList<>();
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            vertexBuffer = ByteBuffer.allocateDirect(QUAD_VERTICES.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            // put leaves the position at 8, so the rewind to 0 is needed for GL to read the quad
            // from its start rather than from the end.
            vertexBuffer.put(QUAD_VERTICES).position(0);
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            textureBuffer = ByteBuffer.allocateDirect(TextureCoords.INSTANCE.getNormalCoords().length * 4)// 每个浮点数4字节
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            flippedTextureBuffer = ByteBuffer.allocateDirect(TextureCoords.INSTANCE.getNormalCoords().length * 4)// 每个浮点数4字节
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            // This calls the abstract onRotationChanged from the base constructor. The subclass
            // override therefore runs before the subclass's own field initializers and constructor
            // body, and it can only rely on base-class fields.
            this.setRotation(Rotation.NORMAL, false, false);// 设置默认方向和翻转
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
        }

        public static int getProgramId() {
            return sProgramId;
        }

        /**
         * Returns the array itself, so writing into it changes the quad for every renderer.
         */
        public static float[] getQuadVertices() {
            return QUAD_VERTICES;
        }

        protected final void setFilter(BaseFilter filter) {
            this.filter = filter;
        }

        protected final BaseFilter getFilter() {
            return filter;
        }

        protected final boolean getOesTexture() {
            return oesTexture;
        }

        protected final FloatBuffer getVertexBuffer() {
            return vertexBuffer;
        }

        protected final FloatBuffer getTextureBuffer() {
            return textureBuffer;
        }

        protected final void setWidth(int width) {
            this.width = width;
        }

        protected final int getWidth() {
            return width;
        }

        protected final void setHeight(int height) {
            this.height = height;
        }

        protected final int getHeight() {
            return height;
        }

        protected final Queue<Runnable> getDrawQueue() {
            return drawQueue;
        }

        protected final Queue<Runnable> getEventQueue() {
            return eventQueue;
        }

        protected final Rotation getRotation() {
            return rotation;
        }

        protected final ScaleType getScaleType() {
            return scaleType;
        }

        protected final void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        protected final boolean isDirty() {
            return dirty;
        }

        protected final void setPending(boolean pending) {
            this.pending = pending;
        }

        protected final boolean isPending() {
            return pending;
        }

        protected final void setReady(boolean ready) {
            this.ready = ready;
        }

        protected final boolean isReady() {
            return ready;
        }

        protected final Object getLock() {
            return lock;
        }
        /**
         * The flip flags change only through the three-argument setRotation.
         */
        public final boolean isFlipHorizontal() {
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            return flipHorizontal;
        }

        public final boolean isFlipVertical() {
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            return flipVertical;
        }

        /**
         * Querying GL limits needs a current context, which exists by the time this callback runs,
         * so the max texture size is cached here. An override that skips super leaves it uncached.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            TextureSizeCache.INSTANCE.storeMaxTextureSize();
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
        }

        /**
         * Holds the queue's monitor for the whole drain, so runOnDraw callers on other threads
         * block while tasks run. A task that posts to the same queue from this thread re-enters
         * the monitor, and its new task runs in this same pass because isEmpty is checked again.
         */
        protected final void runAll(Queue<Runnable> queue) {
            synchronized (queue) {
                while (!queue.isEmpty()) {
                    // poll cannot return null here, because isEmpty was checked under the same
                    // lock.
                    queue.poll().run();
                }
            }
        }

        /**
         * Nothing changes until drawQueue is drained. The queued task swaps the filter, disposes
         * of the old one, then initializes the new one and gives it the surface size. Example:
         * going from a group G that holds F to F itself, with removedFilter = F, removes F from G
         * and destroys G, then F is initialized again.
         */
        public void switchFilter(final BaseFilter filter, final BaseFilter removedFilter) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    setReady(getOesTexture());
                    BaseFilter oldFilter = getFilter();
                    BaseRenderer.this.setFilter(filter);
                    if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                    if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                    // The old filter is destroyed unless it is removedFilter itself. When it is
                    // a group, removedFilter is removed from it first, so removedFilter is no
                    // longer a member when the group is destroyed.
                    if (null != oldFilter && oldFilter != removedFilter) {
                        if (oldFilter instanceof FilterGroup) {
                            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                            ((FilterGroup) oldFilter).removeFilter(removedFilter);
                            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                        }
                        oldFilter.destroy();
                        if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                    }
                    if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                    // The new filter is set up only after the old one is destroyed, all on the GL
                    // thread where program creation works.
                    getFilter().init();
                    if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                    GLES20.glUseProgram(getFilter().getProgram());
                    if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                    // Input and output both get the renderer's surface size.
                    getFilter().onInputSizeChanged(getWidth(), getHeight());
                    if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                    getFilter().onOutputSizeChanged(getWidth(), getHeight());
                    if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                }
            });
        }

        /**
         * This only stores the value and does not call onRotationChanged, so it takes effect
         * whenever a subclass next reads getScaleType.
         */
        public final void setScaleType(ScaleType scaleType) {
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            this.scaleType = scaleType;
        }

        /**
         * Moves a texture coordinate of exactly 0 (or -0) in by the distance, and any other one,
         * the far edge, in from 1, so a distance of 0.25 gives 0.25 and 0.75.
         */
        protected final float addDistance(float coordinate, float distance) {
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            float result;
            // The test is exact equality, so a value such as 0.0001 counts as the far edge and
            // yields 1 - distance.
            if (coordinate == 0f){
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                result = distance;
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            }else {
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                result = 1f - distance;
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            }
            return result;
        }

        /**
         * 设置纹理角度
         * Sets the texture rotation
         *
         * @param rotation Rotation 角度
         */
        public final void setRotation(Rotation rotation) {
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            this.rotation = rotation;
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            onRotationChanged();
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
        }

        public final void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
            // The flips are stored before setRotation so that onRotationChanged already sees the
            // new values.
            this.flipHorizontal = flipHorizontal;
            this.flipVertical = flipVertical;
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            setRotation(rotation);
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
            if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
        }

        /**
         * Tasks run in the order they are added, only when a subclass calls runAll on drawQueue.
         */
        public final void runOnDraw(final Runnable runnable) {
            synchronized (drawQueue) {
                drawQueue.add(runnable);
            }
        }

        /**
         * Called on every setRotation, including the one made during base construction.
         */
        protected abstract void onRotationChanged();

        /**
         * Static helpers exposed through the companion field.
         */
        public static final class RendererCompanion {
            private RendererCompanion() {
            }

            public final int getProgramId() {
                return BaseRenderer.getProgramId();
            }

            public final float[] getQuadVertices() {
                return BaseRenderer.getQuadVertices();
            }

            /**
             * Needs a current GL context on the calling thread and reads from the lower-left
             * corner of the bound framebuffer. glReadPixels writes RGBA bytes, the in-memory
             * layout that copyPixelsFromBuffer expects for ARGB_8888, so no channel swap is done.
             */
            public final Bitmap readPixels(GL10 gl, int width, int height) {
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                // For 1080 x 1920 this is 2,073,600 ints, about 8 MB, and it is allocated twice
                // (pixelColors and pixelsBuffer) besides the Bitmap.
                int size = width * height;
                int[] pixelColors = new int[size];
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                IntBuffer pixelsBuffer = IntBuffer.allocate(size);

                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                GLES20.glReadPixels(0, 0, width, height,
                        GLES20.GL_RGBA,
                        GLES20.GL_UNSIGNED_BYTE,
                        pixelsBuffer);
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                int[] pixelSource = pixelsBuffer.array();
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                // GL rows start at the bottom, so flip them vertically
                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < width; j++) {
                        // With height 4, GL row 0 (the bottom) goes to bitmap row 3, at index 3 *
                        // width + j.
                        pixelColors[(height - i - 1) * width + j] = pixelSource[i * width + j];
                    }
                }
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                bitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixelColors));
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
                return bitmap;
            }
        }

        /**
         * Single static instance through which the helpers are reached.
         */
        public static final RendererCompanion companion = new RendererCompanion();
    }

    /**
     * Callbacks fired from onTouchEvent; the handler ignores the boolean results of onPreScroll,
     * onPinch and onSwipe.
     */
    public interface GestureListener {
        /**
         * Gets the rotation delta in degrees and the midpoint from when the second finger went
         * down; it is called just before onRotate.
         */
        boolean onPreScroll(float dx, float x, float y);

        void onDown(float touchX, float touchY);

        void onUp(float x, float y);

        void onZoomStart();

        void onZoomEnd();

        void onDrag(float startX, float startY, float endX, float endY);

        /**
         * The factor is measured against the span at the last reported pinch, not against the
         * previous event.
         */
        boolean onPinch(float scale);

        /**
         * scale is the same factor onPinch gets, but it is sent on every zoom move. scaleX and
         * scaleY are ratios against the previous move's per-axis spans.
         */
        void onScale(float scale, float scaleX, float scaleY, PointF focusPoint);

        /**
         * Degrees turned since the last reported angle.
         */
        void onRotate(float angle, MotionEvent e);

        boolean onSwipe(float dx, float dy, MotionEvent e);

        void onMove(float x, float y);
    }

    private final GestureListener listener;
    /**
     * Values of touchMode.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_DRAG = 1;
    private static final int STATE_ZOOM = 2;

    /**
     * Every touch callback goes to this listener, so a null one makes the first handled event
     * throw.
     */
    public GestureHandler(GestureListener listener) {
        this.listener = listener;
        pivot = new PointF();
        downMidPoint = new PointF();
        lastSpan = 1.0f;
        lastSpanX = 1.0f;
        lastSpanY = 1.0f;
        focusPoint = new PointF();
        touchMode = STATE_NONE;
    }

    /**
     * Always returns true, consuming every event so the view keeps getting the rest of the
     * gesture. Masking with 0xFF strips the pointer index bits, so ACTION_POINTER_DOWN and
     * ACTION_POINTER_UP match for any pointer. Other actions, such as cancel, leave the state
     * unchanged.
     */
    public final boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction() & 0xFF) {
            case MotionEvent.ACTION_DOWN:
                touchMode = STATE_DRAG;
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                lastY = downY;
                if (DebugConfig.isDebug()) marker = "111";
                listener.onDown(downX, downY);
                if (DebugConfig.isDebug()) marker = "111";
                break;
            case MotionEvent.ACTION_UP:
                touchMode = STATE_NONE;
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                // Reports where the last finger left the screen.
                listener.onUp(event.getX(), event.getY());
                if (DebugConfig.isDebug()) marker = "111";
                break;
            case MotionEvent.ACTION_MOVE:
                // Only pointers 0 and 1 are read, so a third finger does not count.
                if (touchMode == STATE_ZOOM) {
                    midPoint(focusPoint, event);
                    float currAngle = getPointerAngle(event);
                    float angleDelta = currAngle - lastAngle;
                    float currSpan = getPointerSpan(event);
                    float currSpanX = Math.abs(event.getX(0) - event.getX(1));
                    float currSpanY = Math.abs(event.getY(0) - event.getY(1));
                    // Example: lastSpan 200 and currSpan 201 give 1.005, below the 1% threshold,
                    // so there is no onPinch and lastSpan stays 200. At 203 the factor is 1.015,
                    // so onPinch(1.015) fires and lastSpan becomes 203.
                    float spanFactor = currSpan / lastSpan;
                    // An axis ratio is only taken when the previous span on that axis exceeds 100
                    // px, else it is 1, so fingers nearly lined up on that axis do not give huge
                    // ratios. Example: lastSpanX 150 and currSpanX 165 give 1.1, while lastSpanX
                    // 50 gives 1.
                    float xScale = lastSpanX > 100 ? currSpanX / lastSpanX : 1;
                    float yScale = lastSpanY > 100 ? currSpanY / lastSpanY : 1;
                    lastSpanX = currSpanX;
                    lastSpanY = currSpanY;
                    // Rotation is reported only after more than 1 degree of turn, and lastAngle
                    // moves only then. atan2 wraps at ±180, so turning from 179 to -179 gives a
                    // delta of -358.
                    if (Math.abs(angleDelta) > 1) {
                        lastAngle = currAngle;
                        listener.onPreScroll(angleDelta, downMidPoint.x, downMidPoint.y);
                        listener.onRotate(angleDelta, event);
                    }
                    float deltaSpan = spanFactor - 1;
                    if (Math.abs(deltaSpan) > 0.01) {
                        lastSpan = currSpan;
                        listener.onPinch(spanFactor);
                    }
                    listener.onScale(spanFactor, xScale, yScale, focusPoint);
                } else if (touchMode == STATE_DRAG ) {
                    // Example: from (100,100), a finger at (106,108) is exactly 10 px away and
                    // nothing happens. At (106,109), about 10.8 px away, onSwipe gets (6, 9).
                    if (distanceBetween(lastX, lastY, event.getX(), event.getY()) > 10) {
                        listener.onSwipe(event.getX() - lastX, event.getY() - lastY, event);
                        // onSwipe gets the delta and onDrag the segment from the old point. lastX
                        // and lastY are updated before onMove gets the new point.
                        listener.onDrag(lastX, lastY, event.getX(), event.getY());
                        lastX = event.getX();
                        lastY = event.getY();
                        listener.onMove(event.getX(), event.getY());
                    }
                }
                break;
            // Each extra pointer takes a fresh snapshot from pointers 0 and 1, restarting pinch,
            // scale and rotation from the current finger layout.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (DebugConfig.isDebug()) marker = "111";
                touchMode = STATE_ZOOM;
                if (DebugConfig.isDebug()) marker = "111";
                lastSpan = getPointerSpan(event);
                if (DebugConfig.isDebug()) marker = "111";
                lastSpanX = Math.abs(event.getX(0) - event.getX(1));
                if (DebugConfig.isDebug()) marker = "111";
                lastSpanY = Math.abs(event.getY(0) - event.getY(1));
                if (DebugConfig.isDebug()) marker = "111";
                lastAngle = getPointerAngle(event);
                midPoint(downMidPoint, event);
                listener.onZoomStart();
                if (DebugConfig.isDebug()) marker = "111";
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After this the remaining finger's moves are not reported as drags until a new
                // ACTION_DOWN.
                touchMode = STATE_NONE;
                if (DebugConfig.isDebug()) marker = "111";
                listener.onZoomEnd();
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                if (DebugConfig.isDebug()) marker = "111";
                break;
        }
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1, so the event needs at least two pointers.
     * Example: (0,0) and (30,40) give 50.
     */
    private final float getPointerSpan(final MotionEvent event) {
        if (DebugConfig.isDebug()) marker = "111";
        if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
        if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
        if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
        float x = event.getX(0) - event.getX(1);
        if (DebugConfig.isDebug()) marker = "111";
        if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
        if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
        if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
        float y = event.getY(0) - event.getY(1);
        if (DebugConfig.isDebug()) marker = "111";
        if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
        if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
        if (DebugConfig.isDebug()) CameraApp.Companion.setTag("111");
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Plain Euclidean distance; only the drag threshold uses it.
     */
    private final float distanceBetween(final float x1, final float y1, final float x2, final float y2) {
        if (DebugConfig.isDebug()) marker = "111";
        float x = x1 - x2;
        if (DebugConfig.isDebug()) marker = "111";
        float y = y1 - y2;
        if (DebugConfig.isDebug()) marker = "111";
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes into out, so no PointF is allocated per move. Example: (100,200) and (300,400) give
     * (200,300).
     */
    private final void midPoint(PointF out, final MotionEvent event) {
        if (DebugConfig.isDebug()) marker = "111";
        float x = event.getX(0) + event.getX(1);
        if (DebugConfig.isDebug()) marker = "111";
        float y = event.getY(0) + event.getY(1);
        if (DebugConfig.isDebug()) marker = "111";
        out.set(x / 2, y / 2);
    }

    /**
     * atan2 of the vector from pointer 1 to pointer 0, converted to degrees in the range -180 to
     * 180. Example: dx 10 and dy 10 give 45.
     */
    private final float getPointerAngle(final MotionEvent event) {
        if (DebugConfig.isDebug()) marker = "111";
        double x = event.getX(0) - event.getX(1);
        if (DebugConfig.isDebug()) marker = "111";
        double y = event.getY(0) - event.getY(1);
        double angle = Math.atan2(y, x);
        if (DebugConfig.isDebug()) marker = "111";
        return (float) Math.toDegrees(angle);
    }
}
