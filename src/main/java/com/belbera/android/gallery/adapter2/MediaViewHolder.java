/*
 * Fills one photo or video cell of a gallery grid from a MediaFile.PhotoSourceBean. The
 * constructor caches the thumbnail, check-mark, GIF badge and video badge views. bind then runs
 * four steps in order: load the thumbnail, set the check mark's visibility, choose the check icon
 * from the item's selected flag, and show at most one badge. Items of type 4 are loaded through
 * their media id; every other type is loaded from its path. As in the album row, hiding the check
 * mark also clears the item's selection before the icon is chosen.
 */
package com.belbera.android.gallery.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belbera.android.R;
import com.belbera.android.application.CameraApp;
import com.belbera.android.application.config.StoragePaths;
import com.belbera.android.filter.image.source.MediaFile;

/**
 * 图片Item
 *
 */

public final class MediaViewHolder extends RecyclerView.ViewHolder {
    /**
     * Target for the Glide-loaded thumbnail, looked up under R.id.iv_gall.
     */
    private final ImageView thumbView;
    /**
     * Selection mark. bind sets both its visibility and its icon on each call.
     */
    private final ImageView checkView;
    /**
     * Badge that bind makes visible only for non-video items whose path MediaFile.isGif accepts.
     */
    private final ImageView gifView;
    /**
     * Badge that bind makes visible only when MediaFile.isVideo accepts the item's type.
     */
    private final ImageView videoView;

    /**
     * Looks up the four child views once so later binds reuse them. The layout must provide
     * iv_gall, iv_check, iv_gif and iv_vde. A missing id leaves the field null, and bind throws
     * when it first touches that view.
     */
    public MediaViewHolder(View itemView) {
        super(itemView);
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
        checkView = itemView.findViewById(R.id.iv_check);
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        gifView = itemView.findViewById(R.id.iv_gif);
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        videoView = itemView.findViewById(R.id.iv_vde);
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
    }

    /**
     * Rebinds a recycled cell to a new item. Each view's visibility or content is set on every
     * path, so nothing from the previous item survives. Like the album row, this call can change
     * the item itself: with showCheckImage false it clears the item's selection.
     */
    public final void bind(Context context, int section, int mediaIndex, MediaFile.PhotoSourceBean item, boolean showCheckImage,
                     int spanCount) {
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

        // The source depends on the type. Type 4 loads from getMediaId, boxed to an Integer, with
        // a preview at a fifth of the target size; for example, a 300-pixel cell first gets a
        // 60-pixel preview. All other types load from getPath.
        if (item.getType() == 4) {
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

            // Boxed so the Integer overload is chosen rather than the float one
            Glide.with(context).asBitmap().load(Integer.valueOf(item.getMediaId())).thumbnail(0.2f).into(thumbView);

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

            // Path-based load with a smaller preview at a tenth of the target size; for example, a
            // 300-pixel cell first gets a 30-pixel preview. Because into() is called on the view,
            // any request still pending for the previous item on this cell is replaced.
            Glide.with(context).asBitmap().load(item.getPath()).thumbnail(0.1f).into(thumbView);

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


        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }

        // In selection mode the mark is shown. Otherwise it is set to GONE, so it takes no layout
        // space.
        if (showCheckImage) {
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            checkView.setVisibility(View.VISIBLE);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }
        } else {
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            checkView.setVisibility(View.GONE);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            // Hiding the mark also deselects the shared bean. Binding a cell outside selection
            // mode therefore discards any earlier pick for that item, not just its icon.
            item.setSelected(false);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }
        }

        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        // This is read after the possible reset above. With showCheckImage false the icon is
        // always the unchecked one. With showCheckImage true it follows the bean's current
        // selected flag.
        if (item.isSelected()) {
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

        // The video test uses the item's type while the GIF test uses its path, and video is
        // checked first. A video whose path would also pass isGif therefore shows only the video
        // badge. Each branch sets both badges, so a recycled cell never keeps the previous item's
        // badge.
        if (MediaFile.isVideo(item.getType())) {
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            gifView.setVisibility(View.GONE);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            videoView.setVisibility(View.VISIBLE);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }
        } else if (MediaFile.isGif(item.getPath())) {
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            gifView.setVisibility(View.VISIBLE);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            videoView.setVisibility(View.GONE);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }
        } else {
            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            // Neither video nor GIF: both badges are hidden, leaving only the thumbnail and the
            // check mark.
            gifView.setVisibility(View.GONE);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }

            videoView.setVisibility(View.GONE);

            if (StoragePaths.isDebug()) {
                CameraApp.Companion.setTag("111");
            }
        }
    }
}
