/*
 * Pins MeshBuilder's geometry helpers with small cases worked out by hand: grid vertices, triangle
 * indices, per-point data pairing clip-space and texture-space coordinates, slicing one face out
 * of a packed landmark array, and packing several faces into single buffers.
 */
package com.belbera.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.RectF;

import com.belbera.android.filter.aging.AgeOldFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MeshBuilderTest {
    private final MeshBuilder mesh = MeshBuilder.INSTANCE;

    @Test
    public void theGridSpansTheAreaRowByRow() {
        float[] grid = mesh.buildGridVertices(new RectF(10, 20, 30, 60), 2, 2);
        // A 2x2 grid over x 10..30 and y 20..60 steps 10 in x and 20 in y, giving 3x3 points
        // listed row by row as x,y pairs.
        assertArrayEquals(new float[] {10, 20, 20, 20, 30, 20, 10, 40, 20, 40, 30, 40, 10, 60, 20, 60, 30, 60}, grid, 0);
    }

    @Test
    public void eachCellIsTwoTrianglesOffsetByItsFace() {
        assertArrayEquals(new short[] {0, 1, 2, 1, 2, 3}, mesh.buildTriangleIndices(2, 2, 0));
        // Face 1 shifts the same two triangles by 4, which is 2*2. A 4x3 grid then has 3*2 cells
        // of 6 indices each, and a width of 1 gives null.
        assertArrayEquals(new short[] {4, 5, 6, 5, 6, 7}, mesh.buildTriangleIndices(2, 2, 1));
        assertEquals(3 * 2 * 6, mesh.buildTriangleIndices(4, 3, 0).length);
        assertNull(mesh.buildTriangleIndices(1, 3, 0));
    }

    @Test
    public void pointDataPutsWarpedPointsInClipSpaceAndGridPointsInTextureSpace() {
        float[] data = mesh.buildPointData(100, 200, 50, 40, 1, new float[] {25, 10}, new float[] {75, 50});
        // The expected values fit these sums: 75/100*2-1 = 0.5, 1-50/200*2 = 0.5, the given 1,
        // then 25/50 = 0.5 and 10/40 = 0.25.
        assertArrayEquals(new float[] {0.5f, 0.5f, 1, 0.5f, 0.25f}, data, 0.0001f);
    }

    @Test
    public void aFaceIsSlicedPastItsPaddingAndTheFacesPackIntoTwoBuffers() {
        int stride = AgeOldFilter.getFaceStride();
        float[] landmarks = new float[stride * 2];
        landmarks[stride + AgeOldFilter.getGridPadding()] = 7;
        // Face 1 starts at one stride, so the 7 placed just past its padding comes back as the
        // slice's first entry; face 2 of a two-face array is out of range and gives null.
        float[] second = mesh.sliceVertices(landmarks, 1);
        assertEquals(AgeOldFilter.getCoordCount(), second.length);
        assertEquals(7, second[0], 0);
        assertNull(mesh.sliceVertices(landmarks, 2));

        // Float arrays of lengths 2 and 1 pack into one buffer of capacity 3 whose last entry is
        // the second array's 3; the short arrays likewise give 3 indices.
        ArrayList<Buffer> buffers = mesh.toBuffers(new ArrayList<>(Arrays.asList(new float[] {1, 2}, new float[] {3})),
                new ArrayList<>(Arrays.asList(new short[] {0}, new short[] {1, 2})));
        assertEquals(3, ((FloatBuffer) buffers.get(0)).capacity());
        assertEquals(3, ((ShortBuffer) buffers.get(1)).capacity());
        assertEquals(3, ((FloatBuffer) buffers.get(0)).get(2), 0);
    }
}
