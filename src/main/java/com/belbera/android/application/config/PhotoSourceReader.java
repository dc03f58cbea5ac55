/*
 * Gets the photo source bean that an Intent carries under the extra key "res_bean".
 */
package com.belbera.android.application.config;

import android.content.Intent;

import com.belbera.android.filter.image.source.MediaFile;

public class PhotoSourceReader {
    static String placeholder="111";
    public static MediaFile.PhotoSourceBean readPhotoSource(Intent intent){
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        if (StoragePaths.shouldTag()) { placeholder="111"; }
        // Android returns null when the Intent has no extra under this key, so callers must handle
        // a null bean. The generic return type lets the Parcelable be returned as a
        // PhotoSourceBean without an explicit cast.
        return intent.getParcelableExtra("res_bean");
    }
}
