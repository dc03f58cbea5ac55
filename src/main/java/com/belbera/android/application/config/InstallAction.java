/*
 * Wraps ResourceInstaller.install as a no-argument Kotlin function so that it can be queued as a
 * task. ResourceInstaller.register submits the shared INSTANCE, and invoke runs the install and
 * then returns Unit.
 */
package com.belbera.android.application.config;

import kotlin.Unit;

import com.belbera.android.application.CameraApp;

final class InstallAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final InstallAction INSTANCE = new InstallAction();

    InstallAction() {
        super(0);
    }

    /**
     * Called through Function0. Runs the copy on the calling thread and returns Unit.
     */
    @Override
    public Object invoke() {
        this.runInstall();
        return Unit.INSTANCE;
    }

    /**
     * Keeps no state of its own, so the single shared INSTANCE can be submitted again and again.
     */
    public final void runInstall() {
        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
        ResourceInstaller.INSTANCE.install();
        if (StoragePaths.shouldTag()) { CameraApp.Companion.setTag("111"); }
    }
}
