/*
 * Chains several filters so that each one's output feeds the next. onInit compiles the group's own
 * program and then initialises every child. onSizeChanged passes the size to each child and
 * rebuilds one framebuffer, with its colour texture, for every filter except the last. onDraw runs
 * the children in list order, handing each result texture to the next filter, and sends the final
 * result to the framebuffer that was bound on entry. Callers share the filter list through
 * getFilters.
 */
package com.belbera.android.filter.blend;

import android.opengl.GLES20;


import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws its filters in turn: each but the last renders into a framebuffer texture that is the
 * next one's input, and the last draws to the current target.
 */
public class FilterGroup extends BaseFilter {
    /** Framebuffer textures are upright in GL, so later filters read them with t running up. */
    private static final float[] FRAMEBUFFER_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * Draw order follows list order. The framebuffer arrays are sized from this list at the last
     * size change, and onDraw indexes them for every filter except the last.
     */
    private final List<BaseFilter> filters = new ArrayList<>();
    private final FloatBuffer framebufferTextureBuffer;
    private int[] frameBuffers;
    private int[] frameBufferTextures;
    private String debugTag;

    public FilterGroup() {
        // GL reads vertex data straight from native memory, so the buffer is direct and in native
        // byte order. The 8 floats take 32 bytes.
        framebufferTextureBuffer = ByteBuffer.allocateDirect(FRAMEBUFFER_COORDS.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding after put makes GL start reading at the first coordinate.
        framebufferTextureBuffer.put(FRAMEBUFFER_COORDS).position(0);
    }

    public void addFilter(BaseFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public void removeFilter(BaseFilter filter) {
        filters.remove(filter);
    }

    public List<BaseFilter> getFilters() {
        // This returns the live list, so edits made through it change what init, draw and destroy
        // walk over.
        return filters;
    }

    public void setDebugTag(String tag) {
        debugTag = tag;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Children are initialised in list order, after the group's own program exists.
        for (BaseFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        // By this point destroy has already cleared the flag and deleted the group's program. The
        // framebuffers go first, then each child frees its own program.
        destroyFrameBuffers();
        for (BaseFilter filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        destroyFrameBuffers();
        for (BaseFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // One framebuffer per filter except the last: 3 filters give 2 and 1 filter gives 0. An
        // empty list also gives 0 rather than -1, and the arrays are then non-null but empty, so
        // onDraw still proceeds.
        int count = Math.max(filters.size() - 1, 0);
        frameBuffers = new int[count];
        frameBufferTextures = new int[count];
        for (int i = 0; i < count; i++) {
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            GLES20.glGenTextures(1, frameBufferTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            // A null data pointer allocates width×height RGBA storage without filling it. For
            // example, 1080×1920 reserves about 8.3 MB per texture.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            // Linear filtering without mipmaps and clamp-to-edge wrapping keep the texture
            // complete in GLES 2.0, even when its size is not a power of two.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
            // Both bindings are reset, so the caller's later GL calls don't land on the new
            // texture or framebuffer.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    private void destroyFrameBuffers() {
        // Both arrays are created and cleared together, so checking one is enough.
        if (frameBuffers != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
            frameBufferTextures = null;
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The group's own program is not made current here, because each child selects its own
        // program in its draw. Queued tasks still run first.
        runPendingOnDrawTasks();
        // No framebuffers exist before the first size change, so nothing is drawn until
        // onOutputSizeChanged has been called.
        if (!isInitialized() || frameBuffers == null) {
            return;
        }
        int[] target = new int[1];
        // The binding saved on entry lets the last filter draw wherever the caller pointed, such
        // as the screen (0) or an enclosing group's framebuffer.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            boolean last = i == filters.size() - 1;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, last ? target[0] : frameBuffers[i]);
            if (!last) {
                // Intermediate targets are cleared to transparent black, so pixels from an earlier
                // frame cannot show through.
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            // Only the first filter gets the caller's coordinates, and later ones read framebuffer
            // textures with the upright set. With 3 filters, filter 0 draws the input into texture
            // 0, filter 1 reads texture 0 into texture 1, and filter 2 reads texture 1 into the
            // saved target.
            filters.get(i).draw(input, cubeBuffer, i == 0 ? textureBuffer : framebufferTextureBuffer);
            if (!last) {
                input = frameBufferTextures[i];
            }
        }
    }
}
