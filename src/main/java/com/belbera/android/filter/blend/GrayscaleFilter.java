/*
 * Turns each frame grey by drawing it with a GL program built from a pass-through vertex shader
 * and a fragment shader that takes a weighted luminance and squeezes it into the 8-bit range 10 to
 * 245. The constructor hands both shader sources to BaseFilter, which holds the program. Every
 * overridden lifecycle and draw method here calls the BaseFilter version, so init, sizing, texture
 * binding and teardown follow BaseFilter's order. The only uniform the shaders declare is the
 * input sampler, so nothing needs setting after construction.
 */
package com.belbera.android.filter.blend;

import com.belbera.android.application.config.StoragePaths;

/**
 * 灰度滤镜
 */
public final class GrayscaleFilter extends BaseFilter {

    private static int level = 1;
    private static int threshold = 700 * 3;

    /**
     * Per pixel, luminance is the dot product of rgb with weights that sum to 1.0, so white stays
     * at 1.0. The mix with factor 0.0 returns the grey vector unchanged, so none of the original
     * colour comes back. Grey is then scaled to 0–255, compressed by 235/255, lifted by 10 and
     * rounded down after adding 0.5: grey 0.0 gives floor(10.5) = 10, grey 0.5 gives floor(117.5 +
     * 10.5) = 128, and grey 1.0 gives 245, each divided by 255. That one value fills r, g and b,
     * and alpha is copied from the input.
     */
    private static String fragmentShaderSource =
            "precision mediump float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
                    " \n" +
                    " void main()\n" +
                    " {\n" +
                    "     mediump vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "     mediump float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
                    "     mediump vec3 greyScaleColor = vec3(luminance);\n" +
                    "     \n" +
                    "     mediump vec4 greyColor = vec4(mix(greyScaleColor, textureColor.rgb, 0.0), textureColor.w);\n" +
                    "     highp float red = floor(((greyColor.r * 255.0) * 235.0 / 255.0 + 10.0) + 0.5) / 255.0;\n" +
                    "     gl_FragColor = vec4(red, red, red, textureColor.a);\n" +
                    " }";

    private String status = "111";

    public GrayscaleFilter() {
        // The vertex shader passes position through untouched and forwards the texture
        // coordinate's xy without flipping it, so the output keeps the input frame's orientation
        // and only its colour changes.
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                fragmentShaderSource);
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
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        // Teardown is left to BaseFilter, since this class creates no textures or buffers of its
        // own that would need releasing.
        super.onDestroy();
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

    @Override
    public int getProgram() {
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
        // Returns whatever BaseFilter reports as the program; this class keeps no program handle
        // of its own.
        return super.getProgram();
    }

    @Override
    public boolean isReady() {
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
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        // Readiness is decided by BaseFilter alone, because this filter has no extra textures or
        // uniforms to wait for.
        return super.isReady();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        // The base class gets the new size first; neither shader has a size-dependent uniform, so
        // nothing here has to be recomputed from width or height.
        super.onOutputSizeChanged(width, height);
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
        if (StoragePaths.isDebug()) {
            status = "111";
        }
    }

    @Override
    protected void bindTextures() {
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        // The fragment shader samples only inputImageTexture, so no texture units are bound beyond
        // what BaseFilter's bindTextures sets up.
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
        if (StoragePaths.isDebug()) {
            status = "111";
        }
        if (StoragePaths.isDebug()) {
            status = "111";
        }
    }
}
