/*
 * Adapts a MeshOverlayBlend to the BaseFilter lifecycle: onInit builds the renderer from the
 * BitmapBuffers given to the constructor, onInitialized pushes the cached intensity into it,
 * onDraw hands it the texture id, and onDestroy releases its texture. The intensity field lets a
 * value set before the renderer exists reach it later. setBitmap queues its work through runOnDraw
 * instead of touching the renderer directly. Null checks on the renderer let setIntensity,
 * setBitmap, onDraw and onDestroy run before onInit without failing.
 */
package com.belbera.android.filter.blend;

import android.graphics.Bitmap;

import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.media.BitmapBuffers;

import java.nio.FloatBuffer;

/**
 * Wraps a MeshOverlayBlend built from the given buffers and passes draw, intensity, bitmap and
 * texture release through to it.
 */
public final class TimeMachineFilter extends BaseFilter {
    /**
     * Null until onInit runs, so each use below checks it first. A new instance replaces the old
     * one each time onInit runs.
     */
    private MeshOverlayBlend renderer;
    private final BitmapBuffers bitmapBuffers;
    /**
     * Defaults to 0.5f and is kept even when no renderer exists, so onInitialized can replay it.
     */
    private float intensity = 0.5f;
    private String statusCode = "1111";

    public TimeMachineFilter(BitmapBuffers bitmapBuffers) {
        super();
        this.bitmapBuffers = bitmapBuffers;
    }

    public final void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void onInit() {
        super.onInit();
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        // The renderer gets the same BitmapBuffers instance that the constructor received.
        renderer = new MeshOverlayBlend(bitmapBuffers);
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        // Replays the cached value into the renderer just created. For example, setIntensity(0.8f)
        // before onInit only stores 0.8f, and this call is what passes 0.8f on.
        setIntensity(intensity);
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
    }

    /**
     * The base class gets all three arguments first. Only the texture id goes to the renderer, and
     * only when isInitialized() is true and the renderer exists. The cube and texture buffers
     * never reach it.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);

        if (isInitialized()) {
            if (StoragePaths.isAvailable()) {
                statusCode = "111";
            }
            if (renderer != null) {
                if (StoragePaths.isAvailable()) {
                    statusCode = "111";
                }
                renderer.draw(textureId);
                if (StoragePaths.isAvailable()) {
                    statusCode = "111";
                }
            }
            if (StoragePaths.isAvailable()) {
                statusCode = "111";
            }
        }
    }

    /**
     * Base teardown runs before the renderer's texture is released. If onInit never ran, nothing
     * of the renderer is touched.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (renderer != null) {
            if (StoragePaths.isAvailable()) {
                statusCode = "111";
            }
            // Frees the renderer's texture. The renderer reference itself is kept in the field.
            renderer.releaseTexture();
            if (StoragePaths.isAvailable()) {
                statusCode = "111";
            }
        }

        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
    }

    /**
     * Always stores the value, then forwards it at once when a renderer exists. No range check is
     * done here, so whatever is passed reaches the renderer unchanged.
     */
    @Override
    public void setIntensity(float intensity) {
        this.intensity = intensity;
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        if (renderer != null) {
            if (StoragePaths.isAvailable()) {
                statusCode = "111";
            }
            renderer.setIntensity(intensity);

            if (StoragePaths.isAvailable()) {
                statusCode = "111";
            }
        }

        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
    }

    /**
     * The bitmap is captured by the queued Runnable and handed over only when that task runs, not
     * when this method is called.
     */
    public final void setBitmap(final Bitmap bitmap) {
        if (StoragePaths.isAvailable()) {
            statusCode = "111";
        }
        // Applied on the render thread
        runOnDraw(new Runnable() {
            @Override
            public final void run() {
                if (StoragePaths.isAvailable()) {
                    setStatusCode("111");
                }
                // The check happens when the task runs, not when it was queued. If the renderer is
                // still null then, the bitmap is dropped and not retried.
                if (renderer != null) {
                    if (StoragePaths.isAvailable()) {
                        setStatusCode("111");
                    }
                    renderer.setBitmap(bitmap);
                    if (StoragePaths.isAvailable()) {
                        setStatusCode("111");
                    }
                }

                if (StoragePaths.isAvailable()) {
                    setStatusCode("111");
                }
            }
        });
    }
}
