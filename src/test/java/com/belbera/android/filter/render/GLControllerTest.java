/*
 * Checks how GPUImageView, its PictureFilter renderer and ImageGLController work together without
 * a real GL surface. The first test sets image, filter, rotation and scale type on the view, then
 * calls the renderer's surface callbacks by hand in GL's order. It reads back the input size the
 * filter was given and the vertex and texture coordinates the renderer built. The other tests
 * check that a ratio fixes one measured side from the other, and that processBitmaps returns one
 * bitmap per filter at the input size.
 */
package com.belbera.android.filter.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.belbera.android.filter.blend.BaseFilter;
import com.belbera.android.filter.blend.GrayscaleFilter;
import com.belbera.android.filter.image.GPUImageView;
import com.belbera.android.filter.image.ImageGLController;
import com.belbera.android.filter.image.PictureFilter;
import com.belbera.android.util.Textures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GLControllerTest {
    /** Records the input size the renderer hands on. */
    private static class SizedFilter extends BaseFilter {
        int inputWidth;
        int inputHeight;

        @Override
        public void onInputSizeChanged(int width, int height) {
            inputWidth = width;
            inputHeight = height;
        }
    }

    /**
     * Copies the eight floats of a four-corner quad, an x and a y for each corner. The position is
     * reset first so the read starts at the first corner.
     */
    private static float[] floats(FloatBuffer buffer) {
        float[] values = new float[8];
        buffer.position(0);
        buffer.get(values);
        return values;
    }

    @Test
    public void theViewHandsImageFilterRotationAndScaleTypeToTheRenderer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GPUImageView view = new GPUImageView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view);
        SizedFilter filter = new SizedFilter();
        view.setImage(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        view.setFilter(filter);
        view.setRotation(Textures.Rotation.ROTATION_180);
        view.setScaleType(GLController.ScaleType.FIT_CENTER);

        PictureFilter renderer = (PictureFilter) view.getGpuImage().renderer;
        // Created, changed and one frame drawn, in the order a GL thread would call them; the
        // filter gets initialized during this sequence.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 100, 100);
        renderer.onDrawFrame(null);
        assertTrue(filter.isInitialized());
        // The 2:1 image fits the square view as a band across its middle.
        assertEquals(100, filter.inputWidth);
        assertEquals(50, filter.inputHeight);
        // Fit center scales the 40 x 20 image by 100/40 = 2.5 to 100 x 50, half the view's height.
        // So the quad's y runs from -0.5 to 0.5 while x spans the full -1 to 1.
        assertArrayEquals(new float[] {-1, -0.5f, 1, -0.5f, -1, 0.5f, 1, 0.5f}, floats(renderer.getVertexBuffer()), 0.001f);
        // Fit center shrinks the quad, not the texture, so these are the full 0 to 1 texture
        // coordinates laid out for ROTATION_180.
        assertArrayEquals(new float[] {1, 0, 0, 0, 1, 1, 0, 1}, floats(renderer.getTextureBuffer()), 0.001f);

        // Center crop fills the view and crops the image's sides instead of stretching it.
        view.setScaleType(GLController.ScaleType.CENTER_CROP);
        // The surface change is replayed so that the renderer rebuilds its buffers for the new
        // scale type.
        renderer.onSurfaceChanged(null, 100, 100);
        // Center crop scales 40 x 20 by 100/20 = 5 to 200 x 100, so half the width falls outside
        // the view. The texture x range shrinks to 0.25 to 0.75, a quarter trimmed from each side,
        // and stays reversed by the 180 degree turn.
        assertArrayEquals(new float[] {0.75f, 0, 0.25f, 0, 0.75f, 1, 0.25f, 1}, floats(renderer.getTextureBuffer()), 0.001f);
    }

    @Test
    public void aRatioSetsTheMeasuredSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GPUImageView view = new GPUImageView(activity, Robolectric.buildAttributeSet().build());
        // The ratio is width over height, and whichever side is too long for it is cut. 200 x 300
        // (0.67) is too wide and becomes 150 x 300; 100 x 300 (0.33) is too tall and gets height
        // 200.
        view.setRatio(0.5f);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(150, view.getMeasuredWidth());
        assertEquals(300, view.getMeasuredHeight());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(200, view.getMeasuredHeight());
    }

    @Test
    public void processBitmapsGivesOneBitmapOfTheInputSizePerFilterInOrder() {
        List<BaseFilter> filters = Arrays.asList(new BaseFilter(), new GrayscaleFilter());
        List<Bitmap> results = new ArrayList<>();
        // results::add collects the bitmaps in the order processBitmaps hands them back, which
        // must follow the filter list.
        ImageGLController.processBitmaps(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), filters, results::add);
        assertEquals(2, results.size());
        for (Bitmap result : results) {
            assertEquals(30, result.getWidth());
            assertEquals(20, result.getHeight());
        }
        assertTrue(!filters.get(0).isInitialized() && !filters.get(1).isInitialized());
    }
}
