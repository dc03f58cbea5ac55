/*
 * Pins the texture-coordinate tables that TextureCoords returns for each rotation and flip, and
 * the clip-space corners that Textures.CropCoords gives a crop rectangle inside a view.
 */
package com.belbera.android.util;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TexturesTest {
    @Test
    public void rotationsPickTheirTableAndFlipsInvertOneAxis() {
        TextureCoords coords = TextureCoords.INSTANCE;
        assertArrayEquals(new float[] {0, 1, 1, 1, 0, 0, 1, 0}, coords.getTextureCoords(Textures.Rotation.NORMAL, false, false), 0);
        assertArrayEquals(new float[] {1, 1, 1, 0, 0, 1, 0, 0}, coords.getTextureCoords(Textures.Rotation.ROTATION_90, false, false), 0);
        assertArrayEquals(new float[] {0, 0, 0, 1, 1, 0, 1, 1}, coords.getTextureCoords(Textures.Rotation.ROTATION_270, false, false), 0);
        // A horizontal flip swaps each x between 0 and 1 in the NORMAL table, so 0,1,1,1 becomes
        // 1,1,0,1; adding the vertical flip on the next line swaps the y values as well.
        assertArrayEquals(new float[] {1, 1, 0, 1, 1, 0, 0, 0}, coords.getTextureCoords(Textures.Rotation.NORMAL, true, false), 0);
        assertArrayEquals(new float[] {1, 0, 0, 0, 1, 1, 0, 1}, coords.getTextureCoords(Textures.Rotation.NORMAL, true, true), 0);
    }

    @Test
    public void cropCoordsPlaceTheRectangleInTheView() {
        // x from 25 to 75 in a 100-wide view maps to 25/100*2-1 = -0.5 and 0.5.
        assertArrayEquals(new float[] {-0.5f, -1, 0.5f, -1, -0.5f, 1, 0.5f, 1},
                Textures.CropCoords.getCropCoords(new RectF(25, 0, 75, 100), 100, 100, Textures.FlipMode.ABDC), 0.0001f);
        assertArrayEquals(new float[] {-1, 0, 0, 0, -1, 1, 0, 1},
                Textures.CropCoords.getCropCoords(new RectF(0, 0, 50, 50), 100, 100, Textures.FlipMode.ABDC), 0.0001f);
    }
}
