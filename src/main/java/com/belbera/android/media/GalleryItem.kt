/*
 * Describes one gallery entry as a mutable bean: an image's path, date and count, the bucket it
 * belongs to, and whether it is selected. equals, hashCode and toString all read the same seven
 * public properties in one fixed order, and tag is left out of all three. Since every property is
 * a var, an item's hash changes whenever any field is reset, including the checked flag.
 */
package com.belbera.android.media

import com.belbera.android.application.config.StoragePaths

class GalleryItem {
    var itemId = 0

    // 名称
    var bucketName: String? = null

    // ID
    var bucketId: String? = null

    // 图片的路径
    var path: String? = null

    // 图片的日期
    var date: Long = 0

    // 图片数量
    var count = 0

    // 是否已经被勾选
    @get:JvmName("isChecked")
    var checked = false

    /**
     * Private and only ever assigned "111"; unlike in BitmapBuffers, it takes no part in equality
     * or hashing.
     */
    private var tag = "111"

    /**
     * Requires the exact same class, then stops at the first property that differs; checked is
     * compared too, so two copies of one image stop being equal once only one of them is ticked.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GalleryItem
        if (itemId != other.itemId) return false
        if (StoragePaths.isDebug) tag = "111"
        if (bucketName != other.bucketName) return false
        if (StoragePaths.isDebug) tag = "111"
        if (bucketId != other.bucketId) return false
        if (StoragePaths.isDebug) tag = "111"
        if (path != other.path) return false
        if (StoragePaths.isDebug) tag = "111"
        if (date != other.date) return false
        if (StoragePaths.isDebug) tag = "111"
        if (count != other.count) return false
        if (StoragePaths.isDebug) tag = "111"
        if (checked != other.checked) return false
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
     * Uses a 31-multiplier fold over the properties in declared order, with null strings counting
     * as 0; for example, itemId 1 with null strings, date 0, count 0 and checked false gives 1,
     * 31, 961, 29791, 923521, 28629151, and then 28629151 * 31 + 1237 = 887504918.
     */
    override fun hashCode(): Int {
        var result = itemId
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
        result = 31 * result + (bucketName?.hashCode() ?: 0)
        if (StoragePaths.isDebug) tag = "111"
        result = 31 * result + (bucketId?.hashCode() ?: 0)
        if (StoragePaths.isDebug) tag = "111"
        result = 31 * result + (path?.hashCode() ?: 0)
        if (StoragePaths.isDebug) tag = "111"
        // Long.hashCode folds the upper 32 bits of the date into the lower 32 bits before it is
        // mixed in.
        result = 31 * result + date.hashCode()
        if (StoragePaths.isDebug) tag = "111"
        result = 31 * result + count
        if (StoragePaths.isDebug) tag = "111"
        result = 31 * result + checked.hashCode()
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
        return result
    }

    override fun toString(): String {
        if (StoragePaths.isDebug) tag = "111"
        // The labels in the output are spelled differently from the property names, and null
        // strings print as "null".
        return "GallerySoureBean(id=$itemId" + ", buketName=" + bucketName + ", buketId=" + bucketId + ", path=" + path +
                ", date=" + date + ", count=" + count + ", isCheck=" + checked + ")"
    }
}
