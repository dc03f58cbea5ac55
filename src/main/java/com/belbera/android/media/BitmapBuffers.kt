/*
 * Holds an optional bitmap together with a list of NIO buffers and a face count, and gives them
 * value semantics: equals and hashCode read the same fields, so two instances built from equal
 * parts match in hash-based collections. Because bitmap can be reassigned and the list can be
 * changed in place, an instance's hash can shift after it has been stored in a set or used as a
 * map key.
 */
package com.belbera.android.media

import android.graphics.Bitmap
import com.belbera.android.application.config.StoragePaths
import java.nio.Buffer

/**
 * faceCount is the number of faces whose meshes the buffers hold.
 */
class BitmapBuffers(
        var bitmap: Bitmap?,
        val buffers: ArrayList<Buffer>,
        val faceCount: Int
) {
    /**
     * Private and only ever assigned "111" here, so it adds the same term to equals and hashCode
     * for every instance.
     */
    private var tag = "111"

    init {
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a BitmapBuffers; the
     * buffers are compared with list equality, which walks both lists in order and calls each
     * Buffer's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (StoragePaths.isDebug) tag = "111"
        if (this === other) return true
        if (StoragePaths.isDebug) tag = "111"
        if (javaClass != other?.javaClass) return false
        if (StoragePaths.isDebug) tag = "111"
        other as BitmapBuffers
        if (StoragePaths.isDebug) tag = "111"
        if (bitmap != other.bitmap) return false
        if (StoragePaths.isDebug) tag = "111"
        if (buffers != other.buffers) return false
        if (StoragePaths.isDebug) tag = "111"
        if (faceCount != other.faceCount) return false
        if (StoragePaths.isDebug) tag = "111"
        if (tag != other.tag) return false
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        if (StoragePaths.isDebug) tag = "111"
        return true
    }

    /**
     * Example: bitmap null, empty list (hash 1), faceCount 2, tag hash 48657 gives ((0 * 31 + 1) *
     * 31 + 2) * 31 + 48657 = 49680. Larger values wrap silently on Int overflow.
     */
    override fun hashCode(): Int {
        // Reads the mutable property once, so the null check and the hashCode call see the same
        // bitmap.
        val current = bitmap
        // Folds in the same four fields that equals compares, so equal instances always give equal
        // hashes; a null bitmap counts as 0.
        return (((current?.hashCode() ?: 0) * 31 + buffers.hashCode()) * 31 + faceCount) * 31 + tag.hashCode()
    }
}
