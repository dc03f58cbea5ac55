/*
 * Blends a second image into each frame, with a mask bitmap choosing per pixel how much of that
 * image shows and a global intensity scaling the whole effect. Both bitmaps are kept from the
 * constructor until onInit, which runs BaseFilter's setup, looks up the three extra uniforms in
 * the built program, uploads the bitmaps into textures and re-sends the stored intensity. On each
 * draw, bindTextures adds the image and the mask on texture units 2 and 3 after BaseFilter's own
 * binding. onDestroy lets BaseFilter release first and then deletes the two textures, and onInit
 * has to run with a GL context current before any draw.
 */
package com.belbera.android.filter.blend;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.util.GlUtil;

import java.nio.FloatBuffer;

public class MaskBlendFilter extends BaseFilter {

    String status = "111";

    /**
     * These are uniform locations in this filter's program and are filled in by onInit; before
     * that they hold Java's default of 0.
     */
    private int imageTextureLocation;
    private int maskTextureLocation;
    private int intensityLocation;

    /**
     * These are held from the constructor only so onInit can upload them; the shader reads the
     * textures, not these bitmaps.
     */
    private Bitmap maskBitmap;
    private Bitmap imageBitmap;

    /**
     * Receives the mask bitmap in onInit. bindTextures routes it to maskImageTexture, so only its
     * red channel reaches the output, as the per-pixel mix weight.
     */
    private int maskTextureId = GlUtil.generateTextureId();
    /**
     * Receives the image bitmap in onInit and is sampled as input2ImageTexture.
     */
    private int imageTextureId = GlUtil.generateTextureId();
    /**
     * In the shader, 0.0 leaves the frame unchanged and 1.0 applies the full mask blend.
     */
    private float intensity = 0.5f;

    public MaskBlendFilter(Bitmap maskBitmap, Bitmap imageBitmap) {
        // textureCoordinate2 flips y for the image and the mask, so (0.25, 0.2) becomes (0.25,
        // 0.8), while the frame keeps its own coordinate. The fragment shader mixes frame and
        // image by the mask's red channel, then mixes that result with the frame by intensity, so
        // the image's weight is mask.r × intensity. With frame red 0.2, image red 0.8, mask 0.5
        // and intensity 0.5, the output is 0.2 + (0.5 − 0.2) × 0.5 = 0.35. Alpha stays the
        // frame's, because both ends of the outer mix carry textureColor.a.
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "    textureCoordinate2 = vec2(inputTextureCoordinate.x,1.0 - inputTextureCoordinate.y);\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" +
                        "varying highp vec2 textureCoordinate2;\n" +
                        " \n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " uniform sampler2D input2ImageTexture;\n" +
                        " uniform sampler2D maskImageTexture;\n" +
                        " uniform lowp float intensity;\n" +
                        " \n" +
                        " void main()\n" +
                        " {\n" +
                        "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     lowp vec4 texture2Color = texture2D(input2ImageTexture, textureCoordinate2);\n" +
                        "     lowp vec4 maskColor = texture2D(maskImageTexture, textureCoordinate2);\n" +
                        "     \n" +
                        "     mediump vec4 newColor = vec4(mix(textureColor.rgb, texture2Color.rgb, maskColor.r), textureColor.w);\n" +
                        "     gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.a), intensity);\n" +
                        " }");
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        this.maskBitmap = maskBitmap;
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        this.imageBitmap = imageBitmap;
        if (StoragePaths.isDebug()) {
            status = "111";
        }
    }

    @Override
    public void onDrawArraysPre() {
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        // This only forwards to BaseFilter; the extra textures are bound in bindTextures, not
        // here.
        super.onDrawArraysPre();
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
    }

    @Override
    public void onInit() {
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        // Must run before the uniform lookups below, which read glProgramId after this call.
        super.onInit();
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        imageTextureLocation = GLES20.glGetUniformLocation(glProgramId, "input2ImageTexture");
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        maskTextureLocation = GLES20.glGetUniformLocation(glProgramId, "maskImageTexture");
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        // Each upload passes the id from the field initializer and keeps the id that loadTexture
        // returns; onDestroy later compares and deletes that stored id.
        maskTextureId = GlUtil.loadTexture(maskBitmap, maskTextureId, false);
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        imageTextureId = GlUtil.loadTexture(imageBitmap, imageTextureId, false);
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        // The stored intensity is re-sent now that intensityLocation has been looked up, so a
        // value set before onInit still reaches the shader.
        setIntensity(intensity);
        if (StoragePaths.isDebug()) {
            status = "111";
        }
    }

    @Override
    public void setIntensity(float value) {
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        // The value is stored first so onInit can replay it, then setFloat pushes it to the
        // intensity uniform. As a mix factor its useful range is 0.0 to 1.0, and values outside
        // that range extrapolate past the frame or past the blend.
        intensity = value;
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        setFloat(intensityLocation, value);
        if (StoragePaths.isDebug()) {
            status = "111";
        }
    }

    @Override
    public void onDestroy() {
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        super.onDestroy();
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        // BaseFilter has already torn down above. Each texture is deleted only when its id differs
        // from what GlUtil.generateTextureId() returns, the same call the field initializers used
        // for their starting ids.
        if (maskTextureId != GlUtil.generateTextureId()) {
            if (StoragePaths.isDebug()) {
                status = "111";
            }
            GLES20.glDeleteTextures(1, new int[]{maskTextureId}, 0);
            if (StoragePaths.isDebug()) {
                status = "111";
            }
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (imageTextureId != GlUtil.generateTextureId()) {
            if (StoragePaths.isDebug()) {
                status = "111";
            }
            GLES20.glDeleteTextures(1, new int[]{imageTextureId}, 0);
            if (StoragePaths.isDebug()) {
                status = "111";
            }
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        // Drawing is BaseFilter's; this override adds nothing before or after it.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
    }

    // Texture unit 2 holds the image, unit 3 the mask.
    @Override
    protected void bindTextures() {
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        super.bindTextures();
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTextureId);
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        // The sampler value is a unit index, not a texture id, so 2 must match GL_TEXTURE2 above.
        // glUniform1i acts on the program currently in use, so this has to run while this filter's
        // program is bound.
        GLES20.glUniform1i(imageTextureLocation, 2);
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        // Unit 3 gets the mask bitmap, not the frame.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        // Likewise, 3 matches GL_TEXTURE3, which stays the active texture unit after this method
        // returns.
        GLES20.glUniform1i(maskTextureLocation, 3);
        if (StoragePaths.isDebug()) {
            status = "111";
        }
    }
}
