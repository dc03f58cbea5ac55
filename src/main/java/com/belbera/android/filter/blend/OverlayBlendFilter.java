/*
 * Tints an input texture with one RGBA overlay colour, drawing a full quad through a fragment
 * shader that mixes each texel with that colour. The colour lives in a field and reaches the
 * shader's "overlay" uniform through setOverlayColor. The order of calls matters: onInit looks up
 * the uniform location, and onInitialized then uploads the stored colour to it. Before onInit
 * runs, overlayLocation still holds Java's default of 0. onDraw binds the program and vertex data,
 * draws with alpha blending on, and then turns that state off again.
 */
package com.belbera.android.filter.blend;

import android.opengl.GLES20;

import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.util.GlUtil;

import java.nio.FloatBuffer;

public final class OverlayBlendFilter extends BaseFilter {
    /**
     * Assigned once in the static block and passed to the superclass constructor. The colour sums
     * base times a mix of unpremultiplied base and doubled overlay, plus overlay weighted by 1 -
     * base.a, plus base weighted by 1 - overlay.a, and keeps base.a. With base gray (0.5, 0.5,
     * 0.5, 1) and overlay opaque red, red becomes 0.5*(0.5+1) = 0.75 and green and blue become
     * 0.5*0.5 = 0.25.
     */
    private static String FRAGMENT_SHADER;
    /**
     * Uniform handle for "overlay", filled in by onInit.
     */
    private int overlayLocation;

    static {
        FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n\n uniform sampler2D inputImageTexture;\n uniform mediump vec4 overlay;\n \n void main()\n {\n     mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n     \n     gl_FragColor = vec4(base.rgb * (overlay.a * (base.rgb / base.a) + (2.0 * overlay.rgb * (1.0 - (base.rgb / base.a)))) + overlay.rgb * (1.0 - base.a) + base.rgb * (1.0 - overlay.a), base.a);\n }";
    }

    /**
     * Colour kept so that onInitialized can upload it once the program exists.
     */
    private float[] overlayColor;
    private boolean enabled;
    private String marker;

    public OverlayBlendFilter(float[] overlayColor) {
        // The vertex shader passes the position and the first two texture coordinates through
        // unchanged.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", FRAGMENT_SHADER);
        // Stored by reference, so later changes to the caller's array show up at the next upload.
        this.overlayColor = overlayColor;
        marker = "111";
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            enabled = false;
        }
    }

    public OverlayBlendFilter() {
        // Defaults to opaque red, (1, 0, 0, 1).
        this(new float[]{1.0F, 0.0F, 0.0F, 1.0F});
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            enabled = false;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            enabled = false;
        }
        // Needs the program from super.onInit, so the lookup must come after that call.
        overlayLocation = GLES20.glGetUniformLocation(getProgram(), "overlay");
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            enabled = false;
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            enabled = false;
        }
        // Sends the colour given at construction, or set before this point, to the uniform
        // location found in onInit.
        setOverlayColor(overlayColor);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            enabled = false;
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            enabled = false;
        }
        GLES20.glUseProgram(glProgramId);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            enabled = false;
        }
        // Queued tasks run before the initialization check, so they still run on a frame that
        // draws nothing.
        runPendingOnDrawTasks();
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (!isInitialized()) {
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            return;
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            enabled = false;
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            enabled = false;
        }
        // GL blends the shader's output over the framebuffer by its alpha, and the shader outputs
        // the base alpha. An opaque base texel therefore replaces the destination pixel, while a
        // base alpha of 0.5 mixes half and half.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        // Rewinding makes GL read from the first vertex, whatever position earlier use left in the
        // buffer.
        cubeBuffer.position(0);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        // Two floats per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        GLES20.glEnableVertexAttribArray(glAttribPosition);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        textureBuffer.position(0);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        // The texture bind is skipped when textureId equals the value GlUtil.generateTextureId()
        // returns.
        if (textureId != GlUtil.generateTextureId()) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
            // Points the sampler uniform at texture unit 0, the unit just activated.
            GLES20.glUniform1i(glUniformTexture, 0);
            if (StoragePaths.isDebug()) {
                marker = "111";
            }
        }
        onDrawArraysPre();
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        // Four strip vertices make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        // Attribute arrays, the texture binding and blending are turned off after the draw, so
        // later draws on this context don't inherit them.
        GLES20.glDisableVertexAttribArray(glAttribPosition);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        GLES20.glDisable(GLES20.GL_BLEND);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
    }

    /**
     * Keeps the value for onInitialized and hands it to setFloatVec4 for the location found in
     * onInit.
     */
    public final void setOverlayColor(float[] value) {
        this.overlayColor = value;
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        setFloatVec4(overlayLocation, value);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
    }

    @Override
    public void onDestroy() {
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        // Destruction is left wholly to the superclass.
        super.onDestroy();
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        // Size handling is left wholly to the superclass.
        super.onOutputSizeChanged(width, height);
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
        if (StoragePaths.isDebug()) {
            marker = "111";
        }
    }
}
