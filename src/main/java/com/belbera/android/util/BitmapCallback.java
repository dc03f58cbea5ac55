/*
 * Single-method callback interface that receives a Bitmap once one is ready.
 */
package com.belbera.android.util;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap pBitmap);
}
