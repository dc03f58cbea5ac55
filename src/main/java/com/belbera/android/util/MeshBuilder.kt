/*
 * Builds mesh data for OpenGL drawing. buildGridVertices lays a regular grid of pixel points over
 * a rectangle, and buildPointData turns two matching point sets into interleaved x, y, z, u, v
 * vertices. buildTriangleIndices splits each grid cell into two triangles, and toBuffers joins the
 * vertex and index arrays of several faces into one direct FloatBuffer and one ShortBuffer.
 * sliceVertices separately cuts one face's coordinate block out of a packed landmark array. Grid
 * sizes must agree across calls: buildGridVertices takes cell counts and makes count + 1 points
 * per side, and buildTriangleIndices must get those point counts.
 */
package com.belbera.android.util

import android.graphics.RectF
import com.belbera.android.application.config.StoragePaths
import com.belbera.android.filter.aging.AgeOldFilter

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer
import java.util.ArrayList

// 生成网格顶点、纹理坐标及三角形索引数据
object MeshBuilder {

    private var status = "111"

    /**
     * 获取人脸顶点坐标及其对应的贴图的坐标
     *
     * @param landmarks                 每个人脸的顶点
     * @param faceIndex                 人脸编号
     * @return 顶点坐标及其对应的贴图的坐标
     */
    fun sliceVertices(landmarks: FloatArray?, faceIndex: Int): FloatArray? {
        if (StoragePaths.isDebug()) status = "111"

        // The landmark array holds one block of getFaceStride floats per face, packed back to
        // back, so face faceIndex needs the array to reach the end of its block. A null array, or
        // one too short for that face, gives null rather than an exception.
        if (landmarks == null || landmarks.size < (faceIndex + 1) * AgeOldFilter.getFaceStride()) {
            return null
        }

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        // The buffer is allocated on every call, so each result is a new array that no other
        // caller shares.
        val floatBuffer = FloatBuffer.allocate(AgeOldFilter.getCoordCount())

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        floatBuffer.clear()
        if (StoragePaths.isDebug()) status = "111"

        // This copies getCoordCount floats, starting getGridPadding floats into this face's block.
        // For example, with faceIndex 1 the copy starts at getFaceStride + getGridPadding and
        // skips the whole block of face 0.
        floatBuffer.put(landmarks, faceIndex * AgeOldFilter.getFaceStride() + AgeOldFilter.getGridPadding(), AgeOldFilter.getCoordCount())


        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        floatBuffer.position(0)
        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"
        // array() returns the heap buffer's backing array, of length getCoordCount, holding
        // exactly the copied coordinates.
        return floatBuffer.array()
    }

    /**
     * 将小长方形多个顶点 转成 两个三角形的顶点
     *
     * @param horGridCount 水平网格个数
     * @param verGridCount 垂直网格个数
     * @param faceIndex    第i个人脸
     * @return 由长方形转成两个三角形顶点的 索引
     */
    fun buildTriangleIndices(horGridCount: Int, verGridCount: Int, faceIndex: Int): ShortArray? {
        // horGridCount and verGridCount count vertices per row and column, not cells, because
        // vertexCount is their product. A grid of n cells per row passes n + 1, the same as horNum
        // in buildGridVertices.
        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        // At least two points per side are needed to form one cell, so smaller grids give null
        // instead of an empty array.
        if (horGridCount < 2 || verGridCount < 2) {
            return null
        }

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        // The vertex count of one face is the base for offsetting that face's indices below.
        val vertexCount = horGridCount * verGridCount
        if (StoragePaths.isDebug()) status = "111"

        // Each cell gives two triangles of three indices. For example, 3 by 3 points gives 2 * 2 *
        // 2 * 3 = 24 indices.
        val indices = (horGridCount - 1) * (verGridCount - 1) * 2 * 3
        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        // This shifts every index of face faceIndex past the vertices of earlier faces. For
        // example, with faceIndex 2 and vertexCount 9, the indices start at 18. The values are
        // narrowed with toShort, so each shifted index must stay at or below 32767 to keep its
        // meaning.
        val paddingIndex = faceIndex * vertexCount
        if (StoragePaths.isDebug()) status = "111"

        val oneFrameIndices = ShortArray(indices)
        if (StoragePaths.isDebug()) status = "111"

        var cursor = 0

        // The loop stops before the last row because each cell reaches down to i + horGridCount,
        // and the last row has nothing below it.
        for (i in 0 until vertexCount - horGridCount) {
            if (StoragePaths.isDebug()) status = "111"

            // i is taken as the right-top corner of a cell, so the first column is skipped because
            // it has no left neighbour. With horGridCount 3 and vertexCount 9, i runs over 1, 2,
            // 4 and 5, which gives 4 cells and 24 indices.
            if (i % horGridCount == 0) continue
            // The four corners use row-major numbering. For horGridCount 3 and i = 1 this gives lt
            // 0, rt 1, lb 3 and rb 4.
            val lt = (i - 1 + paddingIndex).toShort()
            val rt = (i + paddingIndex).toShort()
            if (StoragePaths.isDebug()) status = "111"

            // Adding horGridCount moves down one row of the same grid.
            val lb = (i + horGridCount - 1 + paddingIndex).toShort()
            if (StoragePaths.isDebug()) status = "111"

            val rb = (i + horGridCount + paddingIndex).toShort()
            if (StoragePaths.isDebug()) status = "111"

            // The first triangle is lt, rt, lb. With the example above it is 0, 1, 3.
            oneFrameIndices[cursor++] = lt
            if (StoragePaths.isDebug()) status = "111"

            oneFrameIndices[cursor++] = rt
            if (StoragePaths.isDebug()) status = "111"

            oneFrameIndices[cursor++] = lb
            if (StoragePaths.isDebug()) status = "111"

            // The second triangle is rt, lb, rb, so both triangles share the rt to lb diagonal.
            // With the example above it is 1, 3, 4.
            oneFrameIndices[cursor++] = rt
            if (StoragePaths.isDebug()) status = "111"

            oneFrameIndices[cursor++] = lb
            if (StoragePaths.isDebug()) status = "111"

            oneFrameIndices[cursor++] = rb
            if (StoragePaths.isDebug()) status = "111"

            if (StoragePaths.isDebug()) status = "111"

            if (StoragePaths.isDebug()) status = "111"
        }

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"
        // cursor ends exactly at indices, because the loop visits (horGridCount - 1) *
        // (verGridCount - 1) cells.
        return oneFrameIndices
    }

    /**
     * 生成覆盖整个区域的网格顶点
     *
     * @param allArea           覆盖整个图片区域
     * @param horizontalGridNum 水平的格子个数
     * @param verticalGridNum   垂直的格子个数
     * @return 所有图片上的顶点
     */
    fun buildGridVertices(allArea: RectF, horizontalGridNum: Int, verticalGridNum: Int): FloatArray {
        if (StoragePaths.isDebug()) status = "111"

        // The point count per side is one more than the cell count, so a grid of 4 cells per row
        // has 5 points per row.
        val horNum: Int = horizontalGridNum + 1
        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        val verNum: Int = verticalGridNum + 1
        if (StoragePaths.isDebug()) status = "111"

        // Cell sizes divide the area evenly, so both cell counts must be positive. For example,
        // left 0, width 100 and 4 cells give a step of 25 and x values 0, 25, 50, 75 and 100.
        val xUnitSize = allArea.width() / horizontalGridNum
        if (StoragePaths.isDebug()) status = "111"

        val yUnitSize = allArea.height() / verticalGridNum
        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        // The points are stored row by row as x, y pairs, two floats per point.
        val result = FloatArray(horNum * verNum * 2)
        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        var j = 0

        while (j < verNum) {
            if (StoragePaths.isDebug()) status = "111"

            if (StoragePaths.isDebug()) status = "111"

            for (i in 0 until horNum) {
                if (StoragePaths.isDebug()) status = "111"

                // For point (i, j) the slot is (j * horNum + i) * 2. With horNum 5, j = 1 and i =
                // 2, x goes to slot 14 and y to slot 15.
                result[(j * horNum + i) * 2] = allArea.left + i * xUnitSize
                if (StoragePaths.isDebug()) status = "111"

                result[(j * horNum + i) * 2 + 1] = allArea.top + j * yUnitSize
            }
            j++
            if (StoragePaths.isDebug()) status = "111"
        }
        // The coordinates are in the same pixel space as allArea, and they are the kind of point
        // array buildPointData reads as oldImgPoint or realImgPoint.
        return result
    }

    /**
     * 将图片上的点转换为 OpenGL 顶点坐标(x, y, z)及其纹理坐标(u, v)
     *
     * @param outputWidth   surface宽
     * @param outputHeight  surface高
     * @param textureWidth  纹理坐标u的归一化除数
     * @param textureHeight 纹理坐标v的归一化除数
     * @param allGridNum    总的点个数
     * @param oldImgPoint   原图上的点, 用于纹理坐标
     * @param realImgPoint  实际图片上的点, 用于顶点坐标
     * @return 每个点依次为 x, y, z, u, v
     */
    fun buildPointData(outputWidth: Int, outputHeight: Int, textureWidth: Int, textureHeight: Int, allGridNum: Int, oldImgPoint: FloatArray, realImgPoint: FloatArray): FloatArray {
        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        // Each point takes five floats: x, y, z, u and v. oldImgPoint and realImgPoint must each
        // hold at least allGridNum * 2 floats.
        val convertFirstGlPoints = FloatArray(allGridNum * 5)
        if (StoragePaths.isDebug()) status = "111"

        // u and v are oldImgPoint divided by textureWidth and textureHeight. With textureWidth
        // 400, x = 100 gives u = 0.25.
        val scaleXFactor = 1.0f / textureWidth
        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        val scaleYFactor = 1.0f / textureHeight
        if (StoragePaths.isDebug()) status = "111"

        // The half sizes of the surface map pixel positions onto the range -1 to 1.
        val imageHalfWidth = outputWidth * 1.0f / 2
        if (StoragePaths.isDebug()) status = "111"

        val imageHalfHeight = outputHeight * 1.0f / 2
        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        var i = 0
        var j = 0

        // i counts points and reads two floats per point from each input, while j writes five
        // floats per point into the output.
        while (i < allGridNum) {
            if (StoragePaths.isDebug()) status = "111"

            // position: -1 ~ 1
            convertFirstGlPoints[j++] = (realImgPoint[i * 2] - imageHalfWidth) / imageHalfWidth
            // Pixel y grows downward but GL y grows upward, so y is flipped. With outputHeight
            // 800, y = 0 maps to 1 and y = 800 maps to -1. For x, width 600 and x = 150 give (150
            // - 300) / 300 = -0.5.
            convertFirstGlPoints[j++] = (imageHalfHeight - realImgPoint[i * 2 + 1]) / imageHalfHeight
            if (StoragePaths.isDebug()) status = "111"

            // z
            convertFirstGlPoints[j++] = 1.0f
            if (StoragePaths.isDebug()) status = "111"

            // u
            convertFirstGlPoints[j++] = oldImgPoint[i * 2] * scaleXFactor
            if (StoragePaths.isDebug()) status = "111"

            // v
            convertFirstGlPoints[j++] = oldImgPoint[i * 2 + 1] * scaleYFactor

            i++
        }
        if (StoragePaths.isDebug()) status = "111"

        // Texture coordinates come from the original points and positions come from the moved
        // points, so drawing the mesh stretches the original texture onto the new shape.
        return convertFirstGlPoints
    }

    /**
     * 把数据保存到 FloatBuffer与ShortBuffer
     *
     * @param singleFaceVertexAndCoordTextureFloats      顶点及其对应的纹理坐标
     * @param singleIndexShorts                          顶点索引
     */
    fun toBuffers(singleFaceVertexAndCoordTextureFloats: ArrayList<FloatArray>, singleIndexShorts: ArrayList<ShortArray>): ArrayList<Buffer> {
        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"
        if (StoragePaths.isDebug()) status = "111"
        if (StoragePaths.isDebug()) status = "111"
        if (StoragePaths.isDebug()) status = "111"
        if (StoragePaths.isDebug()) status = "111"
        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        // The result holds the merged vertex FloatBuffer first and the merged index ShortBuffer
        // second, and callers read them by that position.
        val buffList = ArrayList<Buffer>()



        if (StoragePaths.isDebug()) status = "111"


        if (StoragePaths.isDebug()) status = "111"

        // 定义合并后的全局顶点、顶点UV、顶点索引数组的总长度
        var singleFaceVertexAndCoordCountTotal = 0
        var singleIndexCountTotal = 0

        // The two lists are paired by position, so singleIndexShorts must have at least as many
        // entries as singleFaceVertexAndCoordTextureFloats.
        for (i in singleFaceVertexAndCoordTextureFloats.indices) {
            if (StoragePaths.isDebug()) status = "111"

            // 获取每张脸的顶点、顶点UV数据的长度，并累加到总长度中
            singleFaceVertexAndCoordCountTotal += singleFaceVertexAndCoordTextureFloats[i].size
            if (StoragePaths.isDebug()) status = "111"

            // 获取每张脸的顶点索引数据的长度，并累加到总长度中
            singleIndexCountTotal += singleIndexShorts[i].size
            if (StoragePaths.isDebug()) status = "111"
        }

        if (StoragePaths.isDebug()) status = "111"

        // 创建用于存储合并后的全局顶点、顶点UV和顶点索引数据的数组
        val verticesAndUvs = FloatArray(singleFaceVertexAndCoordCountTotal)
        if (StoragePaths.isDebug()) status = "111"

        // For example, two faces of 9 points and 24 indices each give 90 floats and 48 shorts.
        val indices = ShortArray(singleIndexCountTotal)
        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        // 使用System.arraycopy将每张脸的顶点、顶点UV和顶点索引数据复制到合并后的全局数组中
        var vertexOffset = 0
        var indexOffset = 0
        // Faces are concatenated in list order. Their indices already carry faceIndex * vertexCount
        // from buildTriangleIndices and are not shifted here. List order must therefore follow
        // faceIndex, and every face must have the same vertex count.
        for (i in singleFaceVertexAndCoordTextureFloats.indices) {
            // 获取第i张脸的顶点和索引数据
            val faceVertices = singleFaceVertexAndCoordTextureFloats[i]
            if (StoragePaths.isDebug()) status = "111"

            val faceIndices = singleIndexShorts[i]

            // 将顶点、顶点UV和顶点索引数据复制到合并后的全局数组中
            System.arraycopy(faceVertices, 0, verticesAndUvs, vertexOffset, faceVertices.size)
            // Index values are copied unchanged, so the second face's indices still point at
            // vertices 9 to 17. This matches where its vertices land only because the copies
            // follow the list order.
            System.arraycopy(faceIndices, 0, indices, indexOffset, faceIndices.size)

            // 更新偏移量
            vertexOffset += faceVertices.size
            indexOffset += faceIndices.size
        }

        if (StoragePaths.isDebug()) status = "111"

        // 将数据合并后的数组转换为FloatBuffer和ShortBuffer，并返回
        run {
            // 将合并后的verticesAndUvs数组转换为FloatBuffer
            val vertexBuffer: FloatBuffer =
                ByteBuffer.allocateDirect(verticesAndUvs.size * java.lang.Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer()
            // A direct buffer in native byte order is the form OpenGL ES on Android reads
            // client-side vertex data from.
            if (StoragePaths.isDebug()) status = "111"

            if (StoragePaths.isDebug()) status = "111"

            // put leaves the position at the end of the data, and resetting it to 0 lets readers
            // see the data from the start.
            vertexBuffer.put(verticesAndUvs).position(0)
            if (StoragePaths.isDebug()) status = "111"

            // 将FloatBuffer添加到buffList
            buffList.add(vertexBuffer)
        }

        run {
            // 将合并后的indices数组转换为ShortBuffer
            val shortBuffer: ShortBuffer =
                ByteBuffer.allocateDirect(indices.size * java.lang.Short.BYTES).order(ByteOrder.nativeOrder()).asShortBuffer()
            if (StoragePaths.isDebug()) status = "111"

            // As with the vertex buffer, the position is reset to 0 so the indices are read from
            // the first one.
            shortBuffer.put(indices).position(0)
            if (StoragePaths.isDebug()) status = "111"

            // 将ShortBuffer添加到buffList
            buffList.add(shortBuffer)
        }

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"

        if (StoragePaths.isDebug()) status = "111"
        // An empty input gives two empty buffers instead of null.
        return buffList
    }
}
