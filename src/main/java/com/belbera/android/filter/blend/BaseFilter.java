/*
 * Renders one texture through a GLSL program onto a four-vertex triangle strip, and FilterGroup
 * builds on it. init compiles the program and fetches attribute and uniform locations. After that,
 * draw hands off to onDraw, which selects the program, drains the queue of deferred GL calls,
 * binds the vertex data and the input texture, and issues the draw. Subclasses customise it
 * through the hooks onInit, onInitialized, onSizeChanged, bindTextures, onDrawArraysPre and
 * onDestroy. The deferred task queue is the only state shared across threads, and it is guarded by
 * its own lock.
 */
package com.belbera.android.filter.blend;

import android.opengl.GLES20;

import com.belbera.android.util.GlUtil;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * A filter draws its input texture on the renderer's quad through its shader pair. The program is
 * compiled on init, tasks queued with runOnDraw run on the GL thread before the next draw, and
 * destroy deletes the program. Without shaders it draws the texture unchanged.
 */
public class BaseFilter {
    /**
     * Positions arrive already in clip space, so no matrix is applied, and the fragment stage just
     * samples at the interpolated coordinate.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * runOnDraw fills this from any thread, and onDraw empties it on the GL thread; every access
     * locks on the list itself.
     */
    private final LinkedList<Runnable> drawTasks = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    /**
     * The program and the locations stay 0 until onInit runs, and subclasses read them to set
     * their own uniforms.
     */
    protected int glProgramId;
    protected int glAttribPosition;
    protected int glUniformTexture;
    protected int glAttribTextureCoordinate;
    /**
     * Each draw overwrites this with the caller's texture, so bindTextures sees the texture of the
     * draw in progress.
     */
    private int inputTextureId = GlUtil.generateTextureId();
    private boolean initialized;

    public BaseFilter() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public BaseFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Final so the order is fixed: the program exists before onInitialized runs, so that hook can
     * look up extra locations or queue uniform values.
     */
    public final void init() {
        initialize();
        onInitialized();
    }

    /** Compiles the program and marks the filter initialized. */
    public void initialize() {
        onInit();
        // The flag is set only after onInit returns, so a subclass's onInit runs while
        // isInitialized is still false.
        initialized = true;
    }

    public void onInit() {
        glProgramId = GlUtil.createProgram(vertexShader, fragmentShader);
        glAttribPosition = GLES20.glGetAttribLocation(glProgramId, "position");
        glUniformTexture = GLES20.glGetUniformLocation(glProgramId, "inputImageTexture");
        glAttribTextureCoordinate = GLES20.glGetAttribLocation(glProgramId, "inputTextureCoordinate");
    }

    public void onInitialized() {
    }

    public final void destroy() {
        // The flag is cleared first, so a draw that arrives after destroy returns before it
        // touches any attributes.
        initialized = false;
        GLES20.glDeleteProgram(glProgramId);
        onDestroy();
    }

    public void onDestroy() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Stricter than isInitialized, because it also needs a nonzero program id, and GL never gives
     * 0 to a real program.
     */
    public boolean isReady() {
        return initialized && glProgramId != 0;
    }

    public int getProgram() {
        return glProgramId;
    }

    /** The strength of the effect, from 0 to 1; a plain filter has none. */
    public void setIntensity(float intensity) {
    }

    /**
     * This is the public entry for size changes. FilterGroup overrides the protected onSizeChanged
     * to rebuild its framebuffers.
     */
    public void onOutputSizeChanged(int width, int height) {
        onSizeChanged(width, height);
    }

    protected void onSizeChanged(int width, int height) {
    }

    public void onInputSizeChanged(int width, int height) {
    }

    public final void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        onDraw(textureId, cubeBuffer, textureBuffer);
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program must be current before the queued tasks run, because their glUniform calls
        // apply to whichever program is in use.
        GLES20.glUseProgram(glProgramId);
        // Queued tasks run even when the filter is not initialized, so uniform values set early
        // are applied; only the drawing is skipped.
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        // glVertexAttribPointer reads a client-side buffer from its current position, so both
        // buffers are rewound. At 2 floats per vertex, the four vertices need 8 floats.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(glAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
        inputTextureId = textureId;
        // Subclasses bind their extra textures here, and onDrawArraysPre is the last point to set
        // state before the strip is drawn.
        bindTextures();
        onDrawArraysPre();
        // Four vertices in a triangle strip make two triangles that together cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(glAttribPosition);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
        // This clears the texture on whichever unit is active, which is unit 0 unless a subclass
        // switched units.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Binds the input texture to unit 0; subclasses bind their own textures after it. */
    protected void bindTextures() {
        // Comparing against GlUtil.generateTextureId() decides whether to bind at all. On a match,
        // unit 0 and the sampler uniform keep their earlier state.
        if (inputTextureId != GlUtil.generateTextureId()) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
            GLES20.glUniform1i(glUniformTexture, 0);
        }
    }

    /** Runs right before the draw call. */
    protected void onDrawArraysPre() {
    }

    protected void runPendingOnDrawTasks() {
        // Tasks run while the lock is held, so a runOnDraw call from another thread waits until
        // the queue is drained. A task queued from inside a task on this thread runs in this same
        // pass.
        synchronized (drawTasks) {
            while (!drawTasks.isEmpty()) {
                drawTasks.removeFirst().run();
            }
        }
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (drawTasks) {
            drawTasks.addLast(runnable);
        }
    }

    protected void setFloat(final int location, final float value) {
        // The location and value are captured now, but the uniform is written only on the next
        // draw, after this filter's program is made current.
        runOnDraw(() -> GLES20.glUniform1f(location, value));
    }

    protected void setFloatVec4(final int location, final float[] value) {
        // The lambda captures the array by reference, so any changes to its elements before the
        // next draw are what reach the shader.
        runOnDraw(() -> GLES20.glUniform4fv(location, 1, value, 0));
    }
}
