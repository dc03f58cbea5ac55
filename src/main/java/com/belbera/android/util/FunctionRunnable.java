/*
 * Adapts a Kotlin no-argument function to Runnable so an executor can run it, discarding the
 * returned Unit.
 */
package com.belbera.android.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class FunctionRunnable implements Runnable {
    private final Function0<Unit> function;

    FunctionRunnable(Function0<Unit> function) {
        this.function = function;
    }

    @Override
    public final void run() {
        this.function.invoke();
    }
}
