/*
 * Declares a single callback that receives a selected position index.
 */
package com.belbera.android.gallery.adapter2;

public interface PositionListener {
    void onPositionSelected(int position);
}
