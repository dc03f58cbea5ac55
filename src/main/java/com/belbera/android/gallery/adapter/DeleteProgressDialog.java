/*
 * Shows a full-width, centred, untitled dialog that the user cannot dismiss, built from the
 * delete_ing_layout layout. The platform calls onCreate first, which inflates the content and
 * makes the dialog non-cancelable. onStart runs afterwards, each time the dialog is shown, and
 * adjusts the window's position, width and background. Many steps are followed by a check that
 * sets the application tag through CameraApp when StoragePaths reports debug mode. The other
 * overrides only pass through to Dialog.
 */
package com.belbera.android.gallery.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belbera.android.R;
import com.belbera.android.application.CameraApp;
import com.belbera.android.application.config.StoragePaths;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteProgressDialog extends Dialog implements View.OnClickListener {
    /**
     * Context passed in by the caller, used in onCreate to inflate the content view.
     */
    private final Context context;

    /**
     * Uses the default dialog theme, because no theme id is passed to super.
     */
    public DeleteProgressDialog(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        // The superclass runs first, so the window changes below apply after Dialog's own start
        // handling.
        super.onStart();
        Window window = getWindow();
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        // Changes made to this params object reach the window only through the setAttributes call
        // further down.
        WindowManager.LayoutParams attributes = window.getAttributes();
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
        // Centred, so the dialog sits in the middle of the screen.
        attributes.gravity = Gravity.CENTER;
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
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        // MATCH_PARENT makes the window as wide as the screen instead of the theme's default dialog
        // width.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        // Pushes the edited gravity and width back to the window, where they take effect while the
        // dialog is shown.
        window.setAttributes(attributes);
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        // A transparent colour removes the theme's framed background so only the inflated layout is
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        // Replaces the ColorDrawable set just above, so this colour resource is the background the
        // window keeps.
        window.setBackgroundDrawableResource(R.color.transparent);
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
    }

    /**
     * Runs once, before the first onStart, so the content exists before onStart sizes and
     * positions the window.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // No title. It must be requested before setContentView, or the platform throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        // With a null parent, layout params declared on the root element of the XML are dropped,
        // so the window settings made in onStart decide the width.
        View view = View.inflate(this.context, R.layout.delete_ing_layout, null);
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        setContentView(view);
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
        // The back key and touches outside no longer dismiss the dialog, so whoever shows it must
        // call dismiss or cancel.
        setCancelable(false);
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
    }

    /**
     * Clicks only set the debug tag when debug mode is on; nothing here closes the dialog or
     * starts any work.
     */
    @Override
    public void onClick(@NotNull View view) {
        if (StoragePaths.isDebug()) {
            CameraApp.Companion.setTag("111");
        }
    }

    @Override
    public void onActionModeFinished(@Nullable ActionMode mode) {
        super.onActionModeFinished(mode);
    }

    /**
     * Dialog's default handling cancels only a cancelable dialog, so after setCancelable(false) a
     * back press leaves it open.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * Keeps the platform's default panel view, which is null unless the framework supplies one.
     */
    @Override
    @Nullable
    public View onCreatePanelView(int featureId) {
        return super.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, @NotNull Menu menu) {
        return super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onContextMenuClosed(@NotNull Menu menu) {
        super.onContextMenuClosed(menu);
    }

    /**
     * Keeps the default options menu behaviour of Dialog.
     */
    @Override
    public boolean onCreateOptionsMenu(@NotNull Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
}
