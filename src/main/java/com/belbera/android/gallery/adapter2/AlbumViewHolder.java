/*
 * Fills one album row of a gallery RecyclerView from a GalleryItem. The constructor looks up the
 * thumbnail, name and check-mark views once from the inflated row. bind is then called each time
 * the row is shown or reused. It loads the album image with Glide, writes the bucket name with its
 * count, and sets the check mark from showCheckImage and the item's checked flag. The order inside
 * bind matters: when the mark is hidden, the item is unchecked before its flag is read, so a
 * hidden mark always ends on the unchecked icon.
 */
package com.belbera.android.gallery.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belbera.android.R;
import com.belbera.android.application.CameraApp;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.media.GalleryItem;

/**
 * 专辑item
 *
 */
public final class AlbumViewHolder extends RecyclerView.ViewHolder {

    /**
     * Target for the Glide-loaded album image. It is looked up once under R.id.iv_gall so bind
     * does not search the view tree on every reuse.
     */
    private final ImageView thumbView;
    /**
     * Shows the album label built in bind as name plus count in parentheses.
     */
    private final TextView nameView;
    /**
     * Selection mark. bind sets both its visibility and its icon on every call, so state from an
     * earlier item never carries over to a recycled row.
     */
    private final ImageView checkView;

    /**
     * Caches the three child views for the lifetime of the holder. The item layout must contain
     * iv_gall, tv_gall_name and iv_check. If one is missing, findViewById returns null and bind
     * throws a NullPointerException when it first touches that view.
     */
    public AlbumViewHolder(View itemView) {
        super(itemView);
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        thumbView = itemView.findViewById(R.id.iv_gall);
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        nameView = itemView.findViewById(R.id.tv_gall_name);
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        checkView = itemView.findViewById(R.id.iv_check);
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
    }

    /**
     * Rebinds a recycled row to a new item. Every view is written on every path (image, label,
     * check visibility and check icon), which is what keeps a reused holder from showing leftovers
     * of the previous album. The call changes the item itself, not only the views, when
     * showCheckImage is false.
     */
    public final void bind(Context context, int position, GalleryItem item, boolean showCheckImage,
                     int displayMode) {

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        // into() on the view replaces any request still pending for it, so a quickly recycled row
        // does not end up with the previous album's picture. thumbnail(0.1f) first shows a copy at
        // a tenth of the target size while the full bitmap loads. For example, a 400-pixel-wide
        // cell gets a 40-pixel-wide preview first.
        Glide.with(context).asBitmap().thumbnail(0.1f).load(item.getPath()).into(thumbView);

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        // For example, bucket name "Camera" with count 12 displays "Camera(12)". A null bucket
        // name would be concatenated as the text "null", giving "null(12)".
        nameView.setText(item.getBucketName() + "(" + item.getCount() + ")");

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        // showCheckImage selects between selection mode, where the mark is visible, and plain
        // browsing, where it is removed from layout with GONE so it takes no space.
        if (showCheckImage) {
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            checkView.setVisibility(View.VISIBLE);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }
        } else {
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            checkView.setVisibility(View.GONE);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            // Leaving selection mode clears the item's own checked flag. The GalleryItem held by
            // the adapter is therefore changed during binding, and any earlier choice on it is
            // lost once the row is bound with the mark hidden.
            item.setChecked(false);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }
        }

        // This runs after the branch above. With showCheckImage false the flag was just cleared,
        // so this always picks the unchecked icon. With showCheckImage true it reflects whatever
        // the item currently holds.
        if (item.isChecked()) {
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            checkView.setImageResource(R.mipmap.icon_gall_ischeck);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }
        } else {
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            checkView.setImageResource(R.mipmap.icon_gall_uncheck);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }
        }
    }
}
