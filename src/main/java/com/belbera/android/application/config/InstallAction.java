package com.belbera.android.application.config;

import a.d_2;

import com.belbera.android.application.CameraApp;

final class InstallAction extends a.c.b.e implements a.c.a.a_2 {
    public static final InstallAction INSTANCE = new InstallAction();

    InstallAction() {
        super(0);
    }

    /**
     * Called through a.c.a.a_2. Runs the copy on the calling thread and returns d_2.a.
     */
    @Override
    public Object b() {
        this.runInstall();
        return d_2.a;
    }

    public final void runInstall() {
        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
        ResourceInstaller.INSTANCE.install();
        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
    }
}
