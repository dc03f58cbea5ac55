/*
 * Renders one still bitmap through a swappable GL filter onto a surface: it clears to a background
 * colour, fits, crops, rotates and flips the image, and can read back the drawn frame. Callers
 * supply a bitmap with setImage, change filters with switchFilter, or replace the texture with
 * recreateTexture. Each of these puts its GL work in a task passed to runOnDraw, and onDrawFrame
 * and onSurfaceChanged run the draw queue with runAll. The image size fields are shared by the
 * caller side and the render side: setImage writes them at once, setViewSize turns them into the
 * fitted size filters get as input, and onRotationChanged turns them into the coordinates
 * onDrawFrame hands to the filter.
 */
package com.belbera.android.filter.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.belbera.android.R;
import com.belbera.android.application.CameraApp;
import com.belbera.android.application.flag.FeatureFlag;
import com.belbera.android.filter.blend.BaseFilter;
import com.belbera.android.filter.blend.FilterGroup;
import com.belbera.android.filter.render.GLController;
import com.belbera.android.filter.render.GestureHandler.BaseRenderer;
import com.belbera.android.util.TextureCoords;
import com.belbera.android.util.GlUtil;
import com.belbera.android.util.TextureSizeCache;
import com.belbera.android.util.Textures;

import java.nio.Buffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Extends BaseRenderer with the current image's size fields. imageWidth and imageHeight stay 0
 * until setImage accepts a bitmap; in that case setViewSize uses the whole surface and
 * onRotationChanged keeps both ratios at 1.
 */
public class PictureFilter extends BaseRenderer {

  static String marker = "111";
  private BitmapCaptureListener captureListener;
  /**
   * Texture the filter draws from. setImage passes it to loadTexture and stores the returned id,
   * and recreateTexture swaps it for a fresh id, so onDrawFrame draws whichever id the last run
   * task stored.
   */
  protected int textureId = GlUtil.generateTextureId();
  /**
   * Surface size shrunk to the image's aspect ratio by setViewSize; filters receive it as their
   * input size.
   */
  private int viewWidth;
  private int viewHeight;
  /**
   * Image size after an odd width is trimmed, so the stored width is even once an image is set; 0
   * means no image yet.
   */
  private int imageWidth = 0;
  private int imageHeight = 0;

  public void setCaptureListener(BitmapCaptureListener captureListener) {
    this.captureListener = captureListener;
  }

  public PictureFilter(BaseFilter filter) {
    super(filter, false);
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    super.onSurfaceCreated(gl, config);
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    // Background colour from resources, converted to GL's 0..1 range per channel; for example a
    // red of 0x80 (128) gives 128 / 255, about 0.502. Alpha is fixed at 1, so the cleared area is
    // opaque.
    int c = CameraApp.Companion.getAppContext().getResources().getColor(R.color.edit_bg_color);
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    float r = 1.0f * Color.red(c) / 0xFF;
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    float g = 1.0f * Color.green(c) / 0xFF;
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    float b = 1.0f * Color.blue(c) / 0xFF;
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    GLES20.glClearColor(r, g, b, 1);
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    // Only flat quads are drawn, so depth testing is turned off before the filter is initialised.
    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    getFilter().init();
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    TextureSizeCache.INSTANCE.storeMaxTextureSize();
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    // The surface size is stored first because onRotationChanged, and readPixels in onDrawFrame,
    // read it through getWidth and getHeight.
    setWidth(width);
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    setHeight(height);
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    GLES20.glViewport(0, 0, width, height);
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    GLES20.glUseProgram(getFilter().getProgram());
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    // The fitted view size must be computed before onInputSizeChanged receives it; the output size
    // stays the full surface.
    setViewSize(width, height);
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    getFilter().onOutputSizeChanged(width, height);
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    getFilter().onInputSizeChanged(viewWidth, viewHeight);
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    // Coordinates are rebuilt for the new surface size and queued draw tasks are run under the
    // same lock that onDrawFrame holds while it checks the pending and dirty flags.
    synchronized (getLock()) {
      onRotationChanged();
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      runAll(getDrawQueue());
    }
  }

  /**
   * 根据图片大小和画布大小计算实际的View尺寸
   */
  public void setViewSize(int width, int height) {
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    // With no image yet, the view takes the full surface size.
    if (imageWidth == 0 || imageHeight == 0) {
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      viewWidth = width;
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      viewHeight = height;
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      return;
    }
    int iw = imageWidth;
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    int ih = imageHeight;
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    // Compares aspect ratios: a relatively wider image fills the width, a taller one fills the
    // height, and the other side is scaled and rounded half up. For a 4000x3000 image on a
    // 1080x1920 surface, 1.333 >= 0.5625, so the view is 1080 wide and (1080 / 4000 * 3000 + 0.5)
    // = 810.5, truncated to 810 high.
    if (1.0F * iw / ih >= 1.0F * width / height) {
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      viewWidth = width;
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      viewHeight = (int) (1.0F * viewWidth / iw * ih + 0.5F);
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
    } else {
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      // For a 1000x2000 image on a 1080x1080 surface, 0.5 < 1, so the view is 1080 high and 540.5
      // truncates to 540 wide.
      viewHeight = height;
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      viewWidth = (int) (1.0F * viewHeight / ih * iw + 0.5F);
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
    }
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    // Tasks in the draw queue run before the flags are checked or anything is drawn.
    runAll(getDrawQueue());
    synchronized (getLock()) {
      // A set pending or dirty flag makes this call clear that flag and skip drawing, so each set
      // flag costs one frame. Pending is checked first, so with both flags set two frames are
      // skipped.
      if (isPending()) {
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        setPending(false);
        return;
      }
      if (isDirty()) {
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        setDirty(false);
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        return;
      }
    }
    // Drawing happens only while isReady() returns false; otherwise the frame is left as it was.
    if (!isReady()) {
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      // 调用Filter进行绘制操作
      getFilter().draw(textureId, getVertexBuffer(), getTextureBuffer());
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      // Event tasks run after the filter draw and before a capture reads the frame.
      runAll(getEventQueue());
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      // The capture reads the whole surface, not just the fitted image area. The listener is
      // polled on every drawn frame, so frames keep being delivered until isCaptureRequested
      // returns false.
      if (captureListener != null && captureListener.isCaptureRequested()) {
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        captureListener.onBitmapReady(companion.readPixels(gl, getWidth(), getHeight()));
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
    }
  }

  /**
   * Deletes the current texture and generates a new id, both inside a deferred task so the GL
   * calls wait for the draw queue. The id that gets deleted is the one held when the task runs,
   * not when it was queued.
   */
  public void recreateTexture() {
    runOnDraw(new Runnable() {
      @Override
      public void run() {
        GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        textureId = GlUtil.generateTextureId();
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
      }
    });
  }

  /**
   * 设置图片
   */
  public void setImage(final Bitmap source, final boolean recycle) {
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (source == null || source.isRecycled()) {
      // 图片不存在, 或者已经被回收
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      return;
    }

    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    // An odd width loses one column; for example 1081x720 becomes 1080x720. The sizes are stored
    // at once, so a setViewSize or onSurfaceChanged that comes before the upload task runs can
    // already fit to the image.
    final boolean trim = source.getWidth() % 2 == 1;
    imageWidth = source.getWidth();
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    imageHeight = source.getHeight();
    // 宽度为奇数时裁掉最后一列像素
    if (trim) {
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      imageWidth -= 1;
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }

    // The bitmap is checked again when the task runs, because it may have been recycled after the
    // task was queued.
    runOnDraw(new Runnable() {
      @Override
      public void run() {
        if (source == null || source.isRecycled()) {
          if (FeatureFlag.isEnabled()) {
            marker = "111";
          }
          return;
        }
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }

        try {
          if (FeatureFlag.isEnabled()) {
            marker = "111";
          }
          if (FeatureFlag.isEnabled()) {
            marker = "111";
          }
          Bitmap bitmap = null;
          // The copy is one pixel narrower and cleared to transparent, and the source is drawn at
          // the origin. The source's last column falls outside the canvas and is dropped.
          if (trim) {
            bitmap = Bitmap
                .createBitmap(source.getWidth() - 1, source.getHeight(), Bitmap.Config.ARGB_8888);
            if (FeatureFlag.isEnabled()) {
              marker = "111";
            }
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(0, 0, 0, 0);
            if (FeatureFlag.isEnabled()) {
              marker = "111";
            }
            // 将原始的bitmap复制到新的Bitmap中
            canvas.drawBitmap(source, 0, 0, null);
            if (FeatureFlag.isEnabled()) {
              marker = "111";
            }
          }
          if (FeatureFlag.isEnabled()) {
            marker = "111";
          }

          // loadTexture is given the current id, and its result becomes the id that onDrawFrame
          // draws.
          textureId = GlUtil.loadTexture(bitmap != null ? bitmap : source, textureId, recycle);
          // The temporary copy is recycled here. The loader releases the bitmap it is given when
          // the recycle flag is set, so a trimmed source is released below, once its size is read.
          if (bitmap != null) {
            if (FeatureFlag.isEnabled()) {
              marker = "111";
            }
            bitmap.recycle();
          }
          if (FeatureFlag.isEnabled()) {
            marker = "111";
          }

          // A trimmed image keeps the width of the texture uploaded from the copy.
          imageWidth = trim ? source.getWidth() - 1 : source.getWidth();
          if (FeatureFlag.isEnabled()) {
            marker = "111";
          }
          imageHeight = source.getHeight();
          if (FeatureFlag.isEnabled()) {
            marker = "111";
          }
          // Without trimming, the source itself went to loadTexture with the recycle flag, so it
          // is not recycled here.
          if (trim && recycle) {
            source.recycle();
          }
          // A new image size needs new vertex and texture coordinates.
          onRotationChanged();
          if (FeatureFlag.isEnabled()) {
            marker = "111";
          }
        } catch (Exception ignore) {
          // Any exception skips the remaining steps without a report. The sizes written on the
          // caller side and the previous coordinates stay in place.
          if (FeatureFlag.isEnabled()) {
            marker = "111";
          }
        }
      }
    });
  }

  /**
   * 切换滤镜
   */
  @Override
  public void switchFilter(final BaseFilter newFilter, final BaseFilter removedFilter) {
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    // All filter changes run in one deferred task, so the old filter is released and the new one
    // is set up in the same run.
    runOnDraw(new Runnable() {
      @Override
      public void run() {
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        setReady(getOesTexture());
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }

        // The old filter is destroyed unless it is the removed filter itself. If it is a
        // FilterGroup, the removed filter is taken out of it before the group is destroyed.
        BaseFilter old = getFilter();
        // 设置新的 filter
        setFilter(newFilter);

        if (old != null && old != removedFilter) {
          if (FeatureFlag.isEnabled()) {
            marker = "111";
          }
          if (old instanceof FilterGroup) {
            ((FilterGroup) old).removeFilter(removedFilter);
          }

          // 释放掉原来的filter
          old.destroy();
        }
        // 重新初始化filter
        getFilter().init();
        // The new filter gets the surface as its output size and the fitted view as its input
        // size, the same sizes onSurfaceChanged gives a filter.
        GLES20.glUseProgram(getFilter().getProgram());
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }

        getFilter().onOutputSizeChanged(getWidth(), getHeight());
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        getFilter().onInputSizeChanged(viewWidth, viewHeight);
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
      }
    });
  }

  /**
   * 根据旋转角度和缩放类型更新顶点坐标和纹理坐标
   */
  @Override
  protected void onRotationChanged() {
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    // For 90 and 270 degree rotations the surface axes are swapped, so the image is measured
    // against the sides it will lie along.
    float scaledWidth = getWidth();
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    float scaledHeight = getHeight();
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }

    if (getRotation() == Textures.Rotation.ROTATION_270 || getRotation() == Textures.Rotation.ROTATION_90) {
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      // 交换宽高
      scaledWidth = getHeight();
      scaledHeight = getWidth();
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }

    float inputRatioWidth = 1.0f;
    float inputRatioHeight = 1.0f;
    // Ratios start at 1 and stay so until an image is set. With an image, it is scaled by the
    // larger surface-to-image ratio so that it covers the surface. The ratios then become scaled
    // image size over surface size, so one is 1 and the other at least 1. For a 1080x810 image on
    // a 1080x1920 surface: ratios 1 and 2.370, scale 2.370, scaled image 2560x1920, final ratios
    // 2.370 and 1.
    if (imageWidth != 0) {
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      inputRatioWidth = scaledWidth / imageWidth;
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      inputRatioHeight = scaledHeight / imageHeight;
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      // 取出最大值作为scaleRatio
      float inputRatioScale = Math.max(inputRatioWidth, inputRatioHeight);
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      int scaledImageWidth = Math.round(imageWidth * inputRatioScale);
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      int scaledImageHeight = Math.round(imageHeight * inputRatioScale);
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      inputRatioWidth = scaledImageWidth / scaledWidth;
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      inputRatioHeight = scaledImageHeight / scaledHeight;
    }

    float[] vertexCoords = companion.getQuadVertices();
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    float[] textureCoords = TextureCoords.INSTANCE.getTextureCoords(
        getRotation(),
        isFlipHorizontal(),
        isFlipVertical());
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }

    // Crop keeps the full quad and adjusts the texture coordinates instead. With ratios 2.370 and
    // 1, 1 / 2.370 = 0.421875 of the width is visible, so (1 - 0.421875) / 2 = 0.289 is passed for
    // x and 0 for y. Even indices are x entries and take the horizontal share.
    if (getScaleType() == GLController.ScaleType.CENTER_CROP) {
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      // The share of the scaled image that falls outside the view on each side is cropped off.
      float distHorizontal = (1 - 1 / inputRatioWidth) / 2;
      float distVertical = (1 - 1 / inputRatioHeight) / 2;
      textureCoords = new float[] {
          addDistance(textureCoords[0], distHorizontal),
          addDistance(textureCoords[1], distVertical),
          addDistance(textureCoords[2], distHorizontal),
          addDistance(textureCoords[3], distVertical),
          addDistance(textureCoords[4], distHorizontal),
          addDistance(textureCoords[5], distVertical),
          addDistance(textureCoords[6], distHorizontal),
          addDistance(textureCoords[7], distVertical),
      };
    } else if (getScaleType() == GLController.ScaleType.FIT_CENTER) {
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      // 保持图片宽高比, 居中放入View中
      RectF cropRect = new RectF();
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      // Fit keeps the texture coordinates and shrinks the quad to a rectangle centred in the
      // surface, measured in surface pixels.
      float srcWidth = imageWidth;
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      float srcHeight = imageHeight;
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      if (getRotation() == Textures.Rotation.ROTATION_270 || getRotation() == Textures.Rotation.ROTATION_90) {
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        // 交换图像原始的width和height
        srcWidth = imageHeight;
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        srcHeight = imageWidth;
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }

      float srcSide = 1.0f * srcWidth / srcHeight;
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      float viewSide = 1.0f * getWidth() / getHeight();
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      float fitWidth;
      float fitHeight;
      // For a 4000x3000 image turned 90 degrees, the source is 3000x4000 with ratio 0.75. On a
      // 1080x1920 surface (0.5625) it fills the width at 1080 x 1440, offset (1920 - 1440) / 2 =
      // 240 from the top, giving the rectangle 0,240 to 1080,1680.
      if (srcSide >= viewSide) {
        // 图像的宽度 = View.Width
        fitWidth = getWidth();
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        fitHeight = 1.0f * getWidth() * srcHeight / srcWidth;
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
      } else {
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        // 图像的高度 = View.Height
        fitHeight = getHeight();
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
        fitWidth = 1.0f * getHeight() * srcWidth / srcHeight;
        if (FeatureFlag.isEnabled()) {
          marker = "111";
        }
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }

      float ltX = (getWidth() - fitWidth) / 2;
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      float ltY = (getHeight() - fitHeight) / 2;
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      cropRect.set(ltX, ltY, fitWidth + ltX, fitHeight + ltY);
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      // getCropCoords turns the pixel rectangle into quad vertices against the surface size, with
      // the ABDC corner order.
      vertexCoords = Textures.CropCoords.getCropCoords(
          cropRect,
          getWidth(),
          getHeight(),
          Textures.FlipMode.ABDC
      );
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
    } else {
      // Other scale types keep the texture coordinates and divide the standard quad entries by the
      // two ratios. With no image both ratios are 1 and the quad is unchanged.
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
      // 消除顶点矩阵中的缩放
      vertexCoords = new float[] {
          companion.getQuadVertices()[0] / inputRatioHeight,
          companion.getQuadVertices()[1] / inputRatioWidth,
          companion.getQuadVertices()[2] / inputRatioHeight,
          companion.getQuadVertices()[3] / inputRatioWidth,
          companion.getQuadVertices()[4] / inputRatioHeight,
          companion.getQuadVertices()[5] / inputRatioWidth,
          companion.getQuadVertices()[6] / inputRatioHeight,
          companion.getQuadVertices()[7] / inputRatioWidth,
      };
      if (FeatureFlag.isEnabled()) {
        marker = "111";
      }
    }
    // Each buffer is cleared, filled from the start and rewound to position 0, so the filter reads
    // every new value on the next draw.
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }

    ((Buffer) getVertexBuffer()).clear();
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    ((Buffer) getVertexBuffer().put(vertexCoords)).position(0);
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    ((Buffer) getTextureBuffer()).clear();
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    ((Buffer) getTextureBuffer().put(textureCoords)).position(0);
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
    if (FeatureFlag.isEnabled()) {
      marker = "111";
    }
  }

  /**
   * onDrawFrame polls this after each drawn frame. onBitmapReady receives the surface pixels read
   * back by readPixels, on the thread that runs onDrawFrame.
   */
  public interface BitmapCaptureListener {
    boolean isCaptureRequested();

    void onBitmapReady(Bitmap bitmap);
  }
}
