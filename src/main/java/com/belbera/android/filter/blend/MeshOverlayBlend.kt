/*
 * Draws an indexed triangle mesh whose vertices come from a BitmapBuffers, blending an overlay
 * bitmap onto a base texture through a custom shader. Construction compiles the program and takes
 * the bitmap, the index and vertex buffers and the face count. It then calls initPipeline, which
 * looks up locations, uploads the bitmap as the overlay texture and reserves a vertex and an index
 * buffer name. Each draw makes the program current, binds the base on unit 0 and the overlay on
 * unit 3, re-uploads both buffers, and draws an index count derived from TimeMachineActivity's
 * grid size and repeatCount. setIntensity and setBitmap change what later draws use, and
 * releaseTexture frees the GL objects.
 */
package com.belbera.android.filter.blend

import android.graphics.Bitmap
import android.opengl.GLES20
import com.belbera.android.activity.TimeMachineActivity
import com.belbera.android.application.CameraApp
import com.belbera.android.application.config.StoragePaths
import com.belbera.android.media.BitmapBuffers
import com.belbera.android.util.GlUtil
import java.nio.FloatBuffer
import java.nio.ShortBuffer

/**
 * Every member issues GL calls, so construction and every later call need the same GL context
 * current on the calling thread.
 */
class MeshOverlayBlend(private val bitmapBuffers: BitmapBuffers) {

    /**
     * Each instance compiles its own program from these sources during construction.
     */
    companion object Companion {
        /**
         * The base image's coordinate comes from the clip-space position, not from an attribute,
         * so it is sampled where the fragment lands on screen. For example, x = -1 gives 0 and x =
         * 1 gives 1, while y is flipped so that y = 1 gives 0. Only textureCoordinate2 follows the
         * mesh's own texture coordinates.
         */
        private var vertexShader = "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;// blend textureCoordinate\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "   textureCoordinate.x = (gl_Position.x + 1.0) / 2.0;\n" +
                "    textureCoordinate.y = (-gl_Position.y + 1.0) / 2.0;\n" +
                "     textureCoordinate2 = inputTextureCoordinate;\n" +
                "}"
        /**
         * base.rgb / base.a un-premultiplies the base colour, so a base alpha of 0 leaves that
         * term undefined. The mix uses intensity 0 for the plain base, 1 for the full blend, and
         * the default 0.5 for halfway between them. Output alpha is always base.a.
         */
        private var fragmentShader = "varying highp vec2 textureCoordinate;\n" +
                " varying highp vec2 textureCoordinate2;\n" +
                "\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " uniform mediump float intensity;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "     mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "     mediump vec4 outputColor = vec4(base.rgb * (overlay.a * (base.rgb / base.a) + (2.0 * overlay.rgb * (1.0 - (base.rgb / base.a)))) + overlay.rgb * (1.0 - base.a) + base.rgb * (1.0 - overlay.a), base.a);\n" +
                "     gl_FragColor = mix(base, vec4(outputColor.rgb, base.a), intensity);\n" +
                " }"
    }

    /**
     * All attribute and uniform locations are 0 until initPipeline fills them from program.
     */
    private var positionLocation = 0

    private var baseTextureLocation = 0
    private var overlayTextureLocation = 0
    private var textureCoordLocation = 0

    /**
     * Starts as whatever GlUtil.generateTextureId() returns, and is replaced by the id that
     * loadTexture hands back. draw binds it on unit 3.
     */
    private var overlayTextureId = GlUtil.generateTextureId()

    private val program: Int
    /**
     * Holds 5 interleaved floats per vertex, and each draw uploads the whole buffer to
     * vertexBufferId.
     */
    private val vertexBuffer: FloatBuffer
    /**
     * This must hold at least as many indices as draw passes to glDrawElements.
     */
    private val indexBuffer: ShortBuffer
    /**
     * This multiplies the index count in draw, so a count of 0 makes the draw call render nothing.
     */
    private val repeatCount: Int

    /**
     * It is read only when the arrays are disabled at the end of draw.
     */
    private var inputTextureCoordLocation = 0
    private var intensityLocation = 0

    /**
     * Starts at the shader's halfway point, and only setIntensity changes it.
     */
    private var intensity = 0.5f

    /**
     * Buffer names from glGenBuffers. They are 0 until initPipeline runs, and every draw reuses
     * them.
     */
    private var vertexBufferId = 0
    private var indexBufferId = 0
    /**
     * Kept for the first upload in initPipeline and replaced by setBitmap.
     */
    private var bitmap: Bitmap

    init {
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        program = GlUtil.createProgram(vertexShader, fragmentShader)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // The !! throws NullPointerException when bitmapBuffers.bitmap is null, so construction
        // fails with only the program created.
        bitmap = bitmapBuffers.bitmap!!
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // buffers[1] must be a ShortBuffer of indices and buffers[0] a FloatBuffer of vertices.
        // Any other type throws ClassCastException here.
        indexBuffer = bitmapBuffers.buffers[1] as ShortBuffer
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        vertexBuffer = bitmapBuffers.buffers[0] as FloatBuffer
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // repeatCount scales the index count passed to glDrawElements in draw().
        repeatCount = bitmapBuffers.faceCount
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // This must come after bitmap is assigned, because initPipeline uploads it as the overlay
        // texture. Like createProgram above, it needs a current GL context on this thread.
        initPipeline()
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
    }

    /**
     * glUniform* acts on the program in use, so call this only after glUseProgram(program), as
     * draw() does. The overlay sits on texture unit 3, and the sampler value 3 must match that
     * unit.
     */
    fun bindOverlayTexture() {
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTextureId)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }

        GLES20.glUniform1i(overlayTextureLocation, 3)

        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }

        GLES20.glUniform1f(intensityLocation, intensity)


    }

    /**
     * Every location is looked up first, because the enables and pointers below and all of draw
     * depend on them. Then the overlay is uploaded and the buffer names are reserved.
     */
    fun initPipeline() {
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        positionLocation = GLES20.glGetAttribLocation(program, "position")
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        inputTextureCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate")
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity")
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }

        // Looked up by the same name as inputTextureCoordLocation, so the two fields hold the same
        // location.
        textureCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate")
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // draw sets this sampler to unit 0 only in the case where it binds a base texture there.
        baseTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture")
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        overlayTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture2")
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // This enables the same location as the enable further down, and enabling twice has no
        // extra effect.
        GLES20.glEnableVertexAttribArray(textureCoordLocation)

        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // The existing overlayTextureId is handed in, and the id returned replaces it.
        overlayTextureId = GlUtil.loadTexture(bitmap, overlayTextureId, false);
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        //1个vbo
        val vertexIds = IntArray(1)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // glGenBuffers only reserves a name, and storage comes from glBufferData in draw.
        GLES20.glGenBuffers(1, vertexIds, 0)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        vertexBufferId = vertexIds[0]
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
//1个ebo
        val indexIds = IntArray(1)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        GLES20.glGenBuffers(1, indexIds, 0)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        indexBufferId = indexIds[0]

        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // Enabled arrays are context state. draw enables them again because it disables them at
        // its end.
        GLES20.glEnableVertexAttribArray(positionLocation)

        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        GLES20.glEnableVertexAttribArray(textureCoordLocation)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // Each vertex is 5 floats, which is 20 bytes. There are 3 position floats at byte 0 and 2
        // texture floats at byte 12.
        GLES20.glVertexAttribPointer(
            positionLocation, 3, GLES20.GL_FLOAT, false, 20,
            0
        ) //将顶点坐标传递给顶点着色器中的变量position

        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        GLES20.glVertexAttribPointer(
            textureCoordLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            20,
            12
        ) //将纹理坐标传递给顶点着色器中的变量inputTextureCoordinate

        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // A name from glGenBuffers becomes a buffer object on its first bind. Unbinding afterwards
        // keeps these buffers out of later unrelated draws.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // Line width is context-wide state and has no effect on the triangles that draw emits. It
        // stays set for any line drawing that shares the context.
        GLES20.glLineWidth(3f)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
    }

    fun releaseTexture() {
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // glDeleteTextures takes an array and an offset, hence intArrayOf, and GL ignores a name
        // of 0 or one that is not a texture.
        GLES20.glDeleteTextures(1, intArrayOf(overlayTextureId), 0)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // Resetting the id means overlayTextureId no longer names the texture just deleted.
        overlayTextureId = GlUtil.generateTextureId()
        // The buffer objects and the program made for this instance go with it.
        GLES20.glDeleteBuffers(2, intArrayOf(vertexBufferId, indexBufferId), 0)
        GLES20.glDeleteProgram(program)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
    }

    /**
     * Draws into whatever framebuffer the caller bound, and textureId is the base image the shader
     * samples at each fragment's screen position.
     */
    fun draw(textureId: Int) {
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // The program is made current first, because the glUniform calls below and in
        // bindOverlayTexture apply to the program in use.
        GLES20.glUseProgram(program)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // The base texture goes on unit 0 only when textureId differs from what
        // GlUtil.generateTextureId() returns. Otherwise the unit 0 binding and the sampler uniform
        // stay as they were.
        if (textureId != GlUtil.generateTextureId()) {
            if (StoragePaths.isDebug) {
                CameraApp.setTag("111")
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            if (StoragePaths.isDebug) {
                CameraApp.setTag("111")
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
            if (StoragePaths.isDebug) {
                CameraApp.setTag("111")
            }
            GLES20.glUniform1i(baseTextureLocation, 0)
            if (StoragePaths.isDebug) {
                CameraApp.setTag("111")
            }
        }

        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // The overlay goes on unit 3 after the base on unit 0, so unit 3 stays the active unit for
        // the rest of draw.
        bindOverlayTexture();
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // initPipeline enabled these once, but the end of each draw disables them, so they are
        // enabled again on every call.
        GLES20.glEnableVertexAttribArray(positionLocation)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        GLES20.glEnableVertexAttribArray(textureCoordLocation)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }

        // This reallocates and re-uploads the whole vertex buffer on every draw. The size is
        // capacity() * 4 bytes, so 100 floats upload 400 bytes. It counts capacity, not position
        // or limit.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            vertexBuffer.capacity() * 4,
            vertexBuffer,
            GLES20.GL_STATIC_DRAW
        );
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }

        // Indices are 2-byte shorts. With GL_UNSIGNED_SHORT, a vertex index can be at most 65535.
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // The size counts the whole capacity at 2 bytes per index, so 1200 shorts upload 2400
        // bytes.
        GLES20.glBufferData(
            GLES20.GL_ELEMENT_ARRAY_BUFFER,
            indexBuffer.capacity() * 2,
            indexBuffer,
            GLES20.GL_STATIC_DRAW
        );
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // Now that a GL_ARRAY_BUFFER is bound, the last argument is a byte offset into it rather
        // than a client pointer. The pointers are set again here for that reason.
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 20, 0);
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        GLES20.glVertexAttribPointer(
            textureCoordLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            20,
            12
        );
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }

        //绘制索引，输入的是索引的数量
        GLES20.glDrawElements(
            GLES20.GL_TRIANGLES,
            TimeMachineActivity.gridColumns * TimeMachineActivity.gridRows * 2 * 3 * repeatCount,
            GLES20.GL_UNSIGNED_SHORT,
            0
        );
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        GLES20.glDisableVertexAttribArray(positionLocation)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // This is the same location as textureCoordLocation, so the second disable below changes
        // nothing further.
        GLES20.glDisableVertexAttribArray(inputTextureCoordLocation)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }

        // Unit 3 is still active, so this unbinds the overlay. The base stays bound on unit 0, and
        // the active unit is still 3 when draw returns.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        GLES20.glDisableVertexAttribArray(textureCoordLocation)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // BaseFilter.onDraw passes client FloatBuffers to glVertexAttribPointer. If an array
        // buffer were still bound, GL would read those pointers as offsets into vertexBufferId.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // This repeats the unbind on unit 3, which is still active.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
    }

    /**
     * The new value reaches the shader only at the next draw(), through bindOverlayTexture. Values
     * outside 0..1 make mix() extrapolate past the base or the blend.
     */
    fun setIntensity(intensity: Float) {
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        this.intensity = intensity
    }

    /**
     * This uploads into the current overlayTextureId, so it needs the GL context current on the
     * calling thread.
     */
    fun setBitmap(bitmap: Bitmap) {
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        // The reference is stored before the upload, so the field and the texture come from the
        // same bitmap.
        this.bitmap = bitmap
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
        overlayTextureId = GlUtil.loadTexture(this.bitmap, overlayTextureId, false);
        if (StoragePaths.isDebug) {
            CameraApp.setTag("111")
        }
    }
}
