/*
 * Compiles and links GLSL ES shader programs and uploads bitmaps into 2D textures. Compile and
 * link errors are logged, and a failed program comes back as 0. A texture id equal to NO_TEXTURE,
 * as handed out by generateTextureId, makes loadTexture create and configure a new texture. Any
 * other id is re-uploaded in place, so callers keep the returned id and pass it back on the next
 * upload.
 */
package com.belbera.android.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/**
 * Shader and texture helpers for the filters. They need the GL context current on the calling
 * thread, except generateTextureId.
 */
public final class GlUtil {
    private static final String TAG = "GlUtil";
    private static final int NO_TEXTURE = -1;

    private GlUtil() {
    }

    /**
     * The id that stands for no texture yet. loadTexture generates a real one when it is given
     * this id.
     */
    public static int generateTextureId() {
        // Makes no GL call, which is why it can run before any context is current.
        return NO_TEXTURE;
    }

    /**
     * Compiles the shader pair and links them into a program. Returns 0 when either fails.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // 0 is never a valid GL object name, so it serves as the failure value for both shaders
        // and programs.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting attached shaders only marks them; GL frees them when the program is deleted, so
        // the linked program keeps working.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Uploads the bitmap into the texture textureId, or into a new texture when textureId is
     * generateTextureId(), and returns the texture's id. recycle frees the bitmap afterwards.
     */
    public static int loadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        // New textures get linear filtering and clamp-to-edge wrapping, set while the texture is
        // bound. These parameters stay with the texture, so later uploads to the same id keep
        // them.
        if (textureId == NO_TEXTURE) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // texImage2D redefines level 0, so this bitmap may differ in size from the earlier
            // upload.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        if (recycle) {
            // By now the pixels have been copied into GL, so recycling the bitmap leaves the
            // texture intact.
            bitmap.recycle();
        }
        // The texture is still bound to GL_TEXTURE_2D when this returns.
        return textureId;
    }
}
