/*
 * Runs Kotlin no-argument functions on one process-wide ThreadPoolExecutor whose sizes come from
 * the device core count at class load. Static initialization runs in textual order: the singleton
 * and thread factory are built first, the size block then fixes the core and maximum thread
 * counts, and the later static block builds the executor from them, so those blocks must keep this
 * order. Callers use INSTANCE.execute, which wraps each function in a FunctionRunnable and hands
 * it to the executor. The tag field is static state shared by every thread and is also writable
 * through setTag.
 */
package com.belbera.android.util;

import com.belbera.android.application.config.StoragePaths;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExecutorPool {
    /**
     * Created before any static field below is assigned; the empty constructor reads none of them.
     */
    public static final ExecutorPool INSTANCE = new ExecutorPool();
    private static String tag = "111";
    private static final int corePoolSize;
    private static final int maxPoolSize;
    private static final int poolCapacity;
    /**
     * Threads above the core count end after being idle this many seconds, while core threads stay
     * alive because core timeout is never enabled.
     */
    private static int keepAliveSeconds = 30;
    /**
     * Holds up to 10 waiting tasks once the core threads are busy; only when it is full does the
     * executor start extra threads up to the maximum.
     */
    private static final ArrayBlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue<>(10);
    /**
     * Numbers worker threads from 0, so the first is "myThreadPool thread:0"; getAndIncrement
     * keeps the numbers unique when threads are created concurrently.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            if (StoragePaths.INSTANCE.isDebug()) {
                ExecutorPool.INSTANCE.setTag("111");
            }
            return new Thread(r, "myThreadPool thread:" + counter.getAndIncrement());
        }
    };
    static {
        // Uses one fewer than the cores, clamped to 2..4: 8 cores give max(2, min(7, 4)) = 4, and
        // 2 cores give max(2, min(1, 4)) = 2.
        corePoolSize = Math.max(2, Math.min(CpuCounter.INSTANCE.getCoreCount() - 1, 4));
        // Twice the cores plus one, so 8 cores allow 17 threads. For any core count of 1 or more
        // this is above the core size (1 core gives 2 and 3), which ThreadPoolExecutor requires,
        // since it rejects a maximum below the core size.
        maxPoolSize = CpuCounter.INSTANCE.getCoreCount() * 2 + 1;
        poolCapacity = CpuCounter.INSTANCE.getCoreCount() * 4 + 1;
    }
    private static ThreadPoolExecutor executor;

    static {
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        // When the maximum number of threads is busy and the queue already holds 10 tasks,
        // CallerRunsPolicy runs the task on the thread that called execute, so that call blocks
        // for the whole task instead of throwing.
        executor = new ThreadPoolExecutor(corePoolSize,
                maxPoolSize,
                keepAliveSeconds,
                TimeUnit.SECONDS,
                taskQueue,
                threadFactory,
                new ThreadPoolExecutor.CallerRunsPolicy());
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
    }
    private ExecutorPool() {
    }

    /**
     * The field is static, not volatile, and set without a lock, so a value written on one thread
     * is not guaranteed to be visible to others at once.
     */
    public void setTag(String s) {
        tag = s;
    }

    /**
     * Returns once the task is started or queued, unless the pool is saturated and the task runs
     * on this thread. An exception from the function surfaces on the thread that runs it, and
     * reaches this caller only in that saturated case. A null function is not rejected here; it
     * fails only when run.
     */
    public void execute(Function0<Unit> runnable) {
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        // While fewer than the core number of threads exist, each submission starts a new thread
        // even if others are idle; after that, tasks queue before extra threads are added.
        ExecutorPool.executor.execute(new FunctionRunnable(runnable));
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
        if (StoragePaths.INSTANCE.isDebug()) {
            tag = "111";
        }
    }
}
