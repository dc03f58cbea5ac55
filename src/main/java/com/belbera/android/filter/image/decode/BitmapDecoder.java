/*
 * Decodes a photo named by a content URI into an ARGB_8888 bitmap sized to fit the device's
 * memory, bitmap and GPU texture limits, then rotates it upright and, when it is smaller than the
 * screen, enlarges it to fill the screen's short side. decodeBitmap drives the flow. A bounds-only
 * decode gives the pixel size, and a ScaleStrategy turns that size into an area ratio against a
 * byte budget. computeScale raises the ratio if a side would still exceed the texture limit, and
 * the ratio is then split into a power-of-two sample size plus a density-based rescale for the
 * remainder. The strategy comes from ScaleStrategyFactory, which instantiates the class a Quality
 * constant names; after a failed decode or fit, one retry runs at double the sample size and only
 * rotates. Each isDebug block in the class only sets the static tag to "111" and changes no
 * result.
 */
package com.belbera.android.filter.image.decode;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.belbera.android.application.CameraApp;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.filter.image.source.MediaFile;
import com.belbera.android.util.ScreenMetrics;
import com.belbera.android.util.TextureSizeCache;

import java.io.InputStream;

/**
 * All members are static or static nested types, so callers never need an instance, and the static
 * fields tag and decodeFlag are shared by every call.
 */
public class BitmapDecoder {
    /**
     * decodeBitmap sets this to 0 before the main decode, after rotateAndFit, in its failure
     * handler and before the retry's rotation; no other value is written in this class.
     */
    static int decodeFlag;

    static boolean sampleEnabled = true;

    /**
     * 缩放策略。
     */
    public interface ScaleStrategy {
        /**
         * 计算缩放因子
         *
         * @param width  原图宽（像素为单位）
         * @param height 原图高（像素为单位）
         * @return 缩放因子
         */
        float scaleFactor(int width, int height);
    }

    /**
     * 用于生成不同{@link ScaleStrategy 缩放策略}的工厂。
     */
    public static class ScaleStrategyFactory {
        private static boolean enabled = true;
        private static int level = 10;
        private static long lastDelay;
        private static String lastMessage;

        /**
         * Only puts level back to 10; createStrategy calls it from its else branch.
         */
        public static void resetLevel() {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            level = 10;
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            level = 10;
        }

        /**
         * 按质量参数创建对应的{@link ScaleStrategy 缩放策略}，创建失败时返回{@link MemoryScaleStrategy}。
         *
         * @param quality 创建策略使用的质量参数
         * @return 缩放策略
         */
        public static ScaleStrategy createStrategy(Quality quality) {
            // The writes to lastMessage, lastDelay and level before the return do not influence
            // which strategy is built; only quality decides that.
            try {
                lastMessage = "----dd";
                level = 10;
                if (enabled) {
                    lastMessage = "-fdfdfdfd";
                    level = 10;
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                } else {
                    lastDelay = 124434;
                    resetLevel();
                    level = 10;
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                // Reflection needs an accessible no-argument constructor; the three classes listed
                // in Quality are public static nested classes with implicit ones, so each Quality
                // value yields its own strategy type. A null quality throws NullPointerException
                // here and lands in the catch below.
                return (ScaleStrategy) quality.getType().newInstance();
            } catch (Throwable e) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                level = 10;
                level = 10;
                e.printStackTrace();
                level = 10;
                stripPrefix("dfdfd");
                level = 10;
                return new MemoryScaleStrategy();
            }
        }

        /**
         * 去除第一个下划线及其之前的前缀，例如：emoji_wx1 -> wx1
         *
         * @param entryName 文件名
         * @return 去除前缀的文件名
         */
        public static String stripPrefix(String entryName) {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // Null and empty input both return this empty string, because TextUtils.isEmpty treats
            // them alike.
            String simpleName = "";
            level = 10;
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (!TextUtils.isEmpty(entryName)) {
                level = 10;
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                // indexOf returns -1 when there is no underscore, so the start index becomes 0 and
                // the whole name is kept: "wx1" stays "wx1", while "a_b_c" becomes "b_c" because
                // only the first underscore counts.
                simpleName = entryName.substring(entryName.indexOf("_") + 1);
            }
            level = 10;
            return simpleName;
        }

        /**
         * 缩放策略的质量参数：{@link #HIGH} 对应 {@link MemoryScaleStrategy}，
         * {@link #NORMAL} 对应 {@link MediumScaleStrategy}，{@link #LOW} 对应 {@link LowScaleStrategy}。
         */
        public enum Quality {
            HIGH(MemoryScaleStrategy.class),
            NORMAL(MediumScaleStrategy.class),
            LOW(LowScaleStrategy.class);

            /**
             * Raw Class that createStrategy instantiates through getType; the cast to
             * ScaleStrategy happens only there, so a class that is not a strategy would fail at
             * that cast and fall back.
             */
            private Class type;

            Quality(Class type) {
                this.type = type;
            }

            public Class getType() {
                return type;
            }
        }
    }

    /**
     * Every assignment to tag in this class writes "111", the same value it starts with.
     */
    static String tag = "111";

    /**
     * Returns the decoded, rotated and fitted bitmap, or null when sourceBean is null or decoding
     * fails. It opens the URI through the application ContentResolver at most three times: a
     * bounds pass, a full decode and, after a failure, one retry. Only a degree of exactly 90 or
     * 270 swaps width and height; values such as -90 or 450 keep the stored order.
     */
    public static Bitmap decodeBitmap(MediaFile.PhotoSourceBean sourceBean) {
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        // Each pass reads its stream forward, so every decode opens its own stream from the URI;
        // all three are closed in the finally block, and any never opened stays null and is
        // skipped.
        InputStream is1 = null;
        InputStream is2 = null;
        InputStream is3 = null;
        // A null source returns before the application context or resolver is touched.
        if (null == sourceBean) {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            return null;
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        // The resolver opens the URI for each pass, and the resources supply the screen densityDpi
        // used for the fractional rescale.
        ContentResolver resolver = CameraApp.Companion.getAppContext().getContentResolver();
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        Resources resources = CameraApp.Companion.getAppContext().getResources();
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        // One Options object serves every pass, so the sample size and density settings chosen for
        // the main decode are still set when the retry runs, which changes only inSampleSize.
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        // bitmap and sampleSize live outside the try because the catch reads sampleSize for the
        // retry and the end of the method returns bitmap from whichever path set it.
        Bitmap bitmap = null;
        int sampleSize = 1;
        try {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // In bounds-only mode decodeStream allocates no pixels and returns null, only filling
            // outWidth and outHeight, so bitmap is still null after this pass.
            decodeOptions.inJustDecodeBounds = true;
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            is1 = resolver.openInputStream(sourceBean.getUri());
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            bitmap = BitmapFactory.decodeStream(is1, null, decodeOptions);
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            int rawWidth;
            int rawHeight;
            // Sizes are taken in the orientation the photo will have after rotation, so a
            // 4000x3000 stored image with degree 90 is measured as 3000x4000 by the strategy and
            // by computeScale.
            if (sourceBean.getDegree() == 90 || sourceBean.getDegree() == 270) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                rawWidth = decodeOptions.outHeight;
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                rawHeight = decodeOptions.outWidth;
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
            } else {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                rawWidth = decodeOptions.outWidth;
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                rawHeight = decodeOptions.outHeight;
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
            }
            // Back to a real decode for the second pass; leaving inJustDecodeBounds set would make
            // decodeStream return null again.
            decodeOptions.inJustDecodeBounds = false;
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // Four bytes per pixel, the size every ScaleStrategy assumes when it multiplies width
            // by height by 4.
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            decodeOptions.inPurgeable = true;
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            decodeOptions.inInputShareable = true;
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            decodeOptions.inDither = false;
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // HIGH maps to MemoryScaleStrategy, which returns the image's byte size divided by a
            // budget, or 1 when it fits; 4000x3000 on a large, high-memory screen gives 48,000,000
            // / 12,441,600, about 3.86.
            ScaleStrategy strategy = ScaleStrategyFactory.createStrategy(ScaleStrategyFactory.Quality.HIGH);
            float scale = strategy.scaleFactor(rawWidth, rawHeight);
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // computeScale only ever raises scale, and only when a side would still reach the
            // Canvas or texture limit after both sides shrink by the square root of scale.
            scale = computeScale(rawWidth, rawHeight, scale);
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // scale is an area ratio and sample size s shrinks area by s squared, so the loop
            // stops at the first power of two whose square reaches scale: for scale 10 it goes 1,
            // 2, 4 and stops because 10 / 16 is not above 1.
            while (scale / Math.pow(sampleSize, 2.0) > 1.0) {
                sampleSize = sampleSize * 2;
            }
            // Halving leaves the largest power of two whose square is below scale, so sampling
            // never shrinks past the target and the rest is left to density scaling; scale 10 ends
            // at 2, and scale 4 ends at 1 because the loop stopped at 2 with 4 / 4 equal to 1.
            if (sampleSize != 1) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                sampleSize = sampleSize / 2;
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // Any ratio other than exactly 1 leaves a residual area ratio, scale / s squared, that
            // sampling did not cover; decoding with inDensity above inTargetDensity shrinks each
            // side by their quotient.
            if (scale != 1) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                int densityDpi = resources.getDisplayMetrics().densityDpi;
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                decodeOptions.inScaled = true;
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                // The side factor is the square root of the residual area ratio, and the +1 inside
                // the cast makes inDensity strictly larger than the exact value, so the result
                // comes out slightly smaller, never larger. With scale 10, s 2 and densityDpi 480
                // the residual is 2.5, its root about 1.581, inDensity 759, and each side shrinks
                // by 480 / 759, about 0.632; with sampling at 2 the area falls to about one tenth.
                decodeOptions.inDensity = (int) (densityDpi * Math.sqrt(scale / Math.pow(sampleSize, 2.0)) + 1);
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                decodeOptions.inTargetDensity = densityDpi;
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // Applied even when it is 1, which decodes at full resolution apart from any density
            // scaling.
            decodeOptions.inSampleSize = sampleSize;
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // A fresh stream is needed because is1 was consumed by the bounds pass.
            is2 = resolver.openInputStream(sourceBean.getUri());
            decodeFlag = 0;
            bitmap = BitmapFactory.decodeStream(is2, null, decodeOptions);
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // rotateAndFit recycles the decoded bitmap when it makes a new one. It rethrows
            // OutOfMemoryError, which sends control to the retry, and returns null for other
            // failures, which then becomes the result without a retry; a null from decodeStream
            // also ends as a null here.
            bitmap = rotateAndFit(bitmap, sourceBean.degree);
            decodeFlag = 0;
        } catch (Throwable e) {
            decodeFlag = 0;
            System.gc();
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            e.printStackTrace();
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // 解码失败时以两倍采样率重试
            decodeOptions.inSampleSize = sampleSize * 2;
            // When the main decode or rotateAndFit failed, the density settings are still in
            // decodeOptions, so doubling inSampleSize halves each side once more; with s 2 the
            // retry samples at 4.
            try {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                // A third stream, since is2 may already be partly or fully read.
                is3 = resolver.openInputStream(sourceBean.getUri());
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                bitmap = BitmapFactory.decodeStream(is3, null, decodeOptions);
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                // Unlike the main path, the retry only rotates, and only when the degree is not a
                // multiple of 360, so it never enlarges a small image to the screen.
                if ((sourceBean.degree % 360) != 0) {
                    decodeFlag = 0;
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                    // rotate returns null when it fails, and that null becomes the method's
                    // result.
                    bitmap = rotate(bitmap, sourceBean.degree);
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
            } catch (Throwable ex) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                System.gc();
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                ex.printStackTrace();
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
            }
        } finally {
            // Each stream is closed only if it was opened, and a failure while closing is
            // swallowed so it cannot replace the decoded result.
            try {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (is1 != null) {
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                    is1.close();
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                }
                if (is2 != null) {
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                    is2.close();
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                }
                if (is3 != null) {
                    is3.close();
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                }
            } catch (Throwable e) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
            }
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        // Null here comes from a null source, a non-memory failure in rotateAndFit, or a failed
        // retry or rotation.
        return bitmap;
    }

    /**
     * Returns either the given area ratio or a larger one that keeps the longer scaled side within
     * maxTextureSize, the smaller of one eighth of a software Canvas's bitmap limits and the
     * cached texture size when that is known.
     */
    public static float computeScale(int rawWidth, int rawHeight, float scale) {
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        // A new Canvas has no bitmap and no hardware acceleration, so it reports the software
        // drawing limits; both are divided by 8 below.
        Canvas canvas = new Canvas();
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        int maxBitmapWidth = canvas.getMaximumBitmapWidth() / 8;
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        int maxBitmapHeight = canvas.getMaximumBitmapHeight() / 8;
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        // A zero texture limit is left out of the minimum, so the size then depends only on the
        // Canvas limits.
        int textureLimit = TextureSizeCache.INSTANCE.getMaxTextureSize();
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        int maxTextureSize;
        if (textureLimit != 0) {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            maxTextureSize = Math.min(Math.min(maxBitmapWidth, maxBitmapHeight), textureLimit);
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
        } else {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            maxTextureSize = Math.min(maxBitmapWidth, maxBitmapHeight);
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
        }
        if (StoragePaths.isDebug()) {
            tag = "111";
        }
        // maxTextureSize squared, comparable with a side squared divided by the area ratio, which
        // equals that side's scaled length squared, so no square root is needed.
        float maximumPixels = maxTextureSize * maxTextureSize;
        // The width test uses >= while the height test uses >, so a scaled width landing exactly
        // on the limit triggers the recalculation and a scaled height doing the same does not.
        if ((rawWidth * rawWidth / scale) >= maximumPixels || (rawHeight * rawHeight / scale) > maximumPixels) {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // How many times the longer side exceeds the limit. With a 4000x3000 image, scale 1
            // and maxTextureSize 2048, 4000 squared is 16,000,000, above 4,194,304, so the ratio
            // is 4000 / 2048, about 1.953.
            float ratio = Math.max((rawWidth * 1.0f) / maxTextureSize, (rawHeight * 1.0f) / maxTextureSize);
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // Squaring turns the side ratio back into an area ratio, about 3.815 in that example,
            // which brings the 4000 side to about 2048 after sampling and density scaling. The
            // test above implies the old scale was at most this value, so the replacement can only
            // raise it.
            scale = ratio * ratio;
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
        }
        return scale;
    }

    /**
     * Rotates by the given degrees into a new bitmap. The caller must not use the original
     * afterwards, because it is recycled whenever a copy was made. On failure it returns null and
     * leaves the original alone.
     */
    public static Bitmap rotate(Bitmap origin, float degrees) {
        try {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            int width = origin.getWidth();
            int height = origin.getHeight();
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            Matrix matrix = new Matrix();
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // The pivot only shifts the result, because createBitmap sizes the output to the
            // transformed bounds and moves them to the origin; a 90 degree turn of a 300x400
            // bitmap gives 400x300.
            matrix.postRotate(degrees, 0.5f, 0.5f);
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // filter true smooths the transformed pixels; for 0 or 360 degrees the matrix is
            // identity and createBitmap may hand back origin itself.
            Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // Recycling only when a different object came back keeps the result usable when
            // createBitmap reused origin.
            if (newBM != origin) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                origin.recycle();
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            return newBM;
        } catch (Throwable e) {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            System.gc();
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            e.printStackTrace();
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
        }
        return null;
    }

    /**
     * Rotates by the given degrees. If both sides, after rotation, are smaller than the screen's
     * short and long sides, it also enlarges the image to fill the short side, keeping the aspect
     * ratio, with the height capped at the long side. The original is recycled when a new bitmap is
     * made. Returns null on any failure, including a null input, except running out of memory,
     * which is thrown on so that decodeBitmap retries at a larger sample size.
     */
    public static Bitmap rotateAndFit(Bitmap origin, float degrees) {
        try {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            int width = origin.getWidth();
            int height = origin.getHeight();
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            Matrix matrix = new Matrix();
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // Multiples of 360, including 0, leave the rotation part of the matrix as identity, so
            // only the fit scaling can change it.
            if ((degrees % 360) != 0) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                matrix.postRotate(degrees, 0.5f, 0.5f);
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            int rawWidth;
            int rawHeight;
            // Only exactly 90 or 270 swap the sizes; 180 and any other value keep the stored width
            // and height.
            if (degrees == 90 || degrees == 270) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                //宽高颠倒
                rawWidth = height;
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                rawHeight = width;
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
            } else {
                rawWidth = width;
                rawHeight = height;
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // Fitting happens only when the rotated image is strictly smaller than the screen on
            // both axes; a 3000x4000 photo on a 1080x1920 screen skips it and keeps its size.
            if (rawWidth < ScreenMetrics.INSTANCE.getShortSide()
                    && rawHeight < ScreenMetrics.INSTANCE.getLongSide()) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                // sizeScale starts as the target width, the screen's short side, and
                // heightWidthScale below as the height that keeps the aspect ratio; both hold
                // pixel lengths, not factors.
                float sizeScale = (float) ScreenMetrics.INSTANCE.getShortSide();
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                float heightWidthScale = (rawHeight / (float) rawWidth) * sizeScale;
                // A tall image would overflow the long side, so the height is capped there and the
                // width derived back from it: a 100x400 image on a 1080x1920 screen first gets
                // 1080x4320, then 480x1920.
                if (heightWidthScale > ScreenMetrics.INSTANCE.getLongSide()) {
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                    heightWidthScale = (float) ScreenMetrics.INSTANCE.getLongSide();
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                    sizeScale = (rawWidth / (float) rawHeight) * heightWidthScale;
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                // Dividing the target lengths by the rotated sizes gives equal factors on both
                // axes: 4.8 in that example, or 3.6 for a 300x400 image that becomes 1080x1440.
                float scaleX = sizeScale / rawWidth;
                float scaleY = heightWidthScale / rawHeight;
                // postScale runs after the rotation, so scaleX acts on the rotated width, which is
                // why rawWidth and rawHeight, not the stored sizes, are the divisors.
                matrix.postScale(scaleX, scaleY);
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
            }
            // The source rectangle is the whole stored bitmap; the matrix alone sets the output
            // size and orientation.
            Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // With no rotation and no fit, createBitmap can return origin itself, and recycling it
            // would destroy the result.
            if (newBM != origin) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                origin.recycle();
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
            }
            return newBM;
        } catch (Throwable e) {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            System.gc();
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            e.printStackTrace();
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // Returning null for an OutOfMemoryError would skip decodeBitmap's retry, because a
            // null result is not treated as an error there.
            if (e instanceof OutOfMemoryError) {
                throw (OutOfMemoryError) e;
            }
        }
        return null;
    }

    /**
     * 高质量缩放策略，按屏幕大小和可用内存决定缩放因子。
     */
    public static class MemoryScaleStrategy implements ScaleStrategy {
        /**
         * Read once when the class loads: true when the runtime allows a heap of at least 512 MiB,
         * which raises every byte budget in scaleFactor.
         */
        private static boolean highMemory = Runtime.getRuntime().maxMemory() >= 512 * 1024 * 1024;
        static int scaleLevel = 9;

        /**
         * Returns byteCount divided by a byte budget when the image exceeds it, or 1 otherwise.
         * The budget depends on screen class and highMemory: large screens allow 1440x2160 or
         * 1920x1080 pixels, medium ones 1440x1920 pixels or 7,372,800 bytes, smaller ones four or
         * two screenfuls, all at four bytes per pixel.
         */
        @Override
        public float scaleFactor(int width, int height) {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // Four bytes per pixel, matching ARGB_8888; a 4000x3000 image is 48,000,000 bytes.
            int byteCount = width * height * 4;
            scaleLevel = 9;
            scaleLevel = 9;
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // Screen classes are tested from largest down, so a large screen never reaches the
            // medium or small budgets, even when the image fits and this branch ends without
            // returning.
            if (isLargeScreen()) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                scaleLevel = 9;
                if (highMemory) {
                    scaleLevel = 9;
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                    scaleLevel = 9;
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                    // 12,441,600 bytes; a 4000x3000 image yields 48,000,000 / 12,441,600, about
                    // 3.86.
                    if (byteCount > 1440 * 2160 * 4) {
                        scaleLevel = 9;
                        if (StoragePaths.isDebug()) {
                            tag = "111";
                        }
                        return byteCount / (1440f * 2160 * 4);
                    }
                } else {
                    scaleLevel = 9;
                    scaleLevel = 9;
                    // 8,294,400 bytes; the same 4000x3000 image yields about 5.79.
                    if (byteCount > 1920 * 1080 * 4) {
                        scaleLevel = 9;
                        return byteCount / (1920f * 1080 * 4);
                    }
                }
                scaleLevel = 9;
            } else if (isMediumScreen()) {
                scaleLevel = 9;
                if (highMemory) {
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                    scaleLevel = 9;
                    // 11,059,200 bytes; a 4000x3000 image yields about 4.34.
                    if (byteCount > 1440 * 1920 * 4) {
                        return byteCount / (1440f * 1920 * 4);
                    }
                } else {
                    scaleLevel = 9;
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                    scaleLevel = 9;
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                    // 7,372,800 bytes; a 4000x3000 image yields about 6.51.
                    if (byteCount > 7372800) {
                        scaleLevel = 9;
                        return byteCount / 7372800f;
                    }
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
            } else if (highMemory) {
                scaleLevel = 9;
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                scaleLevel = 9;
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (byteCount > ScreenMetrics.INSTANCE.getShortSide() * ScreenMetrics.INSTANCE.getLongSide() * 4 * 4) {
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                    return byteCount / (ScreenMetrics.INSTANCE.getShortSide() * ScreenMetrics.INSTANCE.getLongSide() * 4f * 4f);
                }
            } else {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                // Without high memory the budget drops to two screenfuls, 3,072,000 bytes for a
                // 480x800 screen.
                if (byteCount > ScreenMetrics.INSTANCE.getShortSide() * ScreenMetrics.INSTANCE.getLongSide() * 4 * 2) {
                    if (StoragePaths.isDebug()) {
                        tag = "111";
                    }
                    return byteCount / (ScreenMetrics.INSTANCE.getShortSide() * ScreenMetrics.INSTANCE.getLongSide() * 4f * 2f);
                }
            }
            // 1 means no reduction; decodeBitmap then skips density scaling unless computeScale
            // raised the value.
            return 1;
        }

        //屏幕像素数不小于720p的70%时视为中等屏幕
        private static boolean isMediumScreen() {
            // 1280 * 720 * 0.7 is 645,120 pixels, so a 720x1280 screen (921,600) is medium and a
            // 480x800 screen (384,000) is not.
            return ScreenMetrics.INSTANCE.getShortSide() * ScreenMetrics.INSTANCE.getLongSide()
                    >= 1280 * 720 * 0.7;
        }

        private static boolean isLargeScreen() {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // 1920 * 1080 * 0.7 is 1,451,520 pixels, so 1080x1920 (2,073,600) counts as large and
            // 720x1280 (921,600) does not.
            int screenPixels = ScreenMetrics.INSTANCE.getShortSide() * ScreenMetrics.INSTANCE.getLongSide();
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // 屏幕像素数不小于1080p的70%时视为大屏幕
            if (screenPixels >= 1920 * 1080 * 0.7) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                return true;
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            return false;
        }
    }

    /**
     * 中等质量缩放策略。
     */
    public static class MediumScaleStrategy implements ScaleStrategy {
        /**
         * Same rule as MemoryScaleStrategy but with one fixed budget, independent of screen size
         * or heap.
         */
        @Override
        public float scaleFactor(int width, int height) {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            int byteCount = width * height * 4;
            // 8,294,400 bytes, which at four bytes per pixel is 2,073,600 pixels.
            final int maxByteCount = 3 * 1440 * 1920;
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // A 4000x3000 image gives 48,000,000 / 8,294,400, about 5.79; anything at or under the
            // budget returns 1.
            if (byteCount > maxByteCount) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                return byteCount / (float) maxByteCount;
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            return 1;
        }
    }

    /**
     * 低质量缩放策略。
     */
    public static class LowScaleStrategy implements ScaleStrategy {
        private boolean forceSmall;
        private int magic = 1919;
        private int magicSize = 112;
        private String label;

        /**
         * Returns byteCount over a fixed budget well below MediumScaleStrategy's, so the same
         * image asks for more reduction.
         */
        @Override
        public float scaleFactor(int width, int height) {
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            //byte
            int byteCount = width * height * 4;
            magicSize = 1;
            label = "fdfdkffhkd";
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            forceSmall = false;
            // 1440 * 2160 = 3,110,400, compared directly with the byte count without the factor 4,
            // so the limit is 777,600 pixels; a 4000x3000 image gives about 15.43.
            int maxByteCount = 1440 * 2160;
            if (byteCount > maxByteCount) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                return byteCount / (float) maxByteCount;
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            if (forceSmall) {
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                magicSize = 134434;
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
                if (StoragePaths.isDebug()) {
                    tag = "111";
                }
            }
            if (StoragePaths.isDebug()) {
                tag = "111";
            }
            // 1 tells the caller that no reduction is needed.
            return 1;
        }
    }
}
