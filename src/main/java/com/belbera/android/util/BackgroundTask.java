/*
 * Runs a subclass's doInBackground on a pool thread and delivers its result through one shared
 * Handler, whose callbacks run on the thread whose Looper it was bound to. A caller invokes
 * execute or executeOnExecutor once: that marks the task RUNNING, calls onPreExecute on the
 * calling thread, stores the parameters in the worker and submits the FutureTask. The worker's
 * call() runs doInBackground and posts a what-1 message; the handler then calls finish, which
 * picks onPostExecute or onCancelledWithResult and marks the task FINISHED. The FutureTask's
 * done() hook posts a null result only when call() never started, so each run posts at most one
 * result message. Two static executors share one naming thread factory, and the fixed pool is the
 * default.
 */
package com.belbera.android.util;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.belbera.android.application.config.StoragePaths;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Params is the element type handed to doInBackground, Progress the type given to
 * onProgressUpdate, and Result the value that doInBackground returns and finish receives. The
 * status field lets an instance run only once.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    
    
    
    /**
     * Carries a task and its payload through the static handler, so that one Handler can call back
     * into whichever instance posted the message.
     */
    private static class TaskResult<Data> {
        final BackgroundTask task;
        final Data[] data;

        /**
         * Data arrives as varargs, so postResult's single result becomes a one-element array. A
         * null result becomes a one-element array holding null rather than a null array, which
         * keeps data[0] readable in handleMessage.
         */
        TaskResult(BackgroundTask task, Data... data) {
            this.task = task;
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            this.data = data;
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            if (StoragePaths.isAvailable()) lastState = "111";
        }
    }

    /**
     * Status only moves forward: PENDING from construction, RUNNING once executeOnExecutor accepts
     * the task, and FINISHED after finish has run a callback. Nothing sets it back to PENDING, so
     * a task object cannot be run again.
     */
    public enum TaskStatus {
        PENDING,
        RUNNING,
        FINISHED,
    }
    
    /**
     * Static, so one counter is shared by every task; isCancelled and onCancelledWithResult both
     * reset it to 0.
     */
    static int progressCount;
    
    static String debugTag = "dd";
    
    /**
     * The core size is the core count minus one, clamped to the range 2 to 4. For example, 8 cores
     * gives min(7, 4) = 4 and then max(2, 4) = 4; 2 cores gives min(1, 4) = 1, which is raised to
     * 2; and 1 core also yields 2.
     */
    private static final int corePoolSize = Math.max(2, Math.min(CpuCounter.INSTANCE.getCoreCount() - 1, 4));
    /**
     * The pool can grow to twice the core count plus one threads, for example 17 threads on 8
     * cores. It grows past the core size only once workQueue is full.
     */
    private static final int maximumPoolSize = CpuCounter.INSTANCE.getCoreCount() * 2 + 1;
    /**
     * Public and mutable. Each StoragePaths.isAvailable() check in this class only ever assigns it
     * this same literal, and nothing in this class reads it.
     */
    public static String lastState = "111";

    /**
     * One factory serves both threadPoolExecutor and fixedExecutor, so threads from the two pools
     * share a single numbering sequence.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // AtomicInteger makes two pools creating threads at the same time still get distinct
        // numbers; getAndIncrement hands out 1, 2, 3 and so on.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable accessor) {
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";

            // Each thread gets a name such as "AsyncTask #1", which identifies pool threads in
            // thread dumps and logs.
            return new Thread(accessor, "AsyncTask #"+this.threadNumber.getAndIncrement());
        }
    };

    /**
     * The queue is bounded at 10 entries. This bound is what lets threadPoolExecutor grow beyond
     * its core threads: a ThreadPoolExecutor adds non-core threads only when offering a task to
     * the queue fails.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(10);
    
    /**
     * A Callable that also holds the arguments for one run. executeOnExecutor fills params before
     * the future is submitted, and call() passes them on to doInBackground.
     */
    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }
    
    /**
     * Public so callers can pass it to executeOnExecutor. execute itself uses defaultExecutor,
     * which starts as fixedExecutor, not this pool.
     */
    public static final Executor threadPoolExecutor;
    static {
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        // A submission goes to a new core thread while fewer than corePoolSize threads exist, then
        // into workQueue, then to a new thread up to maximumPoolSize. With 8 cores that means 4
        // threads, then 10 queued tasks, then up to 17 threads. When all 17 are busy and the queue
        // is full, CallerRunsPolicy runs the future on the thread that called execute. That thread
        // is then blocked until the whole doInBackground returns.
        ThreadPoolExecutor threadPool =
                new ThreadPoolExecutor(
                        corePoolSize,
                        maximumPoolSize,
                        30,
                        TimeUnit.SECONDS,
                        workQueue,
                        threadFactory,
                        new ThreadPoolExecutor.CallerRunsPolicy());
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        // Core threads are also retired after 30 idle seconds, so an idle pool can shrink to zero
        // threads. The next submission then pays for creating a thread again.
        threadPool.allowCoreThreadTimeOut(true);
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";

        // The pool is published only as an Executor, so callers can submit work but cannot resize
        // or shut it down through this field.
        threadPoolExecutor = threadPool;
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
    }
    
    /**
     * The default pool, with core count plus one threads. Executors.newFixedThreadPool uses an
     * unbounded queue, so extra tasks wait there and are never run on the caller's thread. Its
     * threads do not time out.
     */
    public static final Executor fixedExecutor =
            Executors.newFixedThreadPool(
                    CpuCounter.INSTANCE.getCoreCount() + 1, threadFactory);
    
    /**
     * ResultHandler is created with Handler's no-argument constructor, so it binds to the Looper
     * of the thread that initialises this class. On Android that constructor throws if the thread
     * has no Looper. Every finish and onProgressUpdate call runs on that Looper's thread.
     */
    private static class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Every message that reaches here must carry a TaskResult in obj, because the cast
            // below fails on anything else.
            if (StoragePaths.isAvailable()) lastState = "111";
            TaskResult result = (TaskResult)msg.obj;
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            if (StoragePaths.isAvailable()) lastState = "111";
            // 1: deliver the final result, 2: deliver progress values
            switch (msg.what) {
                case 1:
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    // data[0] is the one value wrapped by postResult; finish then picks the
                    // callback and sets FINISHED on this handler thread.
                    result.task.finish(result.data[0]);
                    if (StoragePaths.isAvailable()) lastState = "111";
                    break;
                case 2:
                    if (StoragePaths.isAvailable()) lastState = "111";
                    // The whole data array is passed on, so onProgressUpdate receives every value
                    // that was packed into the TaskResult.
                    result.task.onProgressUpdate(result.data);
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    break;
                // Other message codes are ignored, and their TaskResult is discarded.
                default:
                    break;
            }
        }
    }
    
    /**
     * Created once per instance in the constructor and wrapped by future, so both belong to this
     * task alone.
     */
    private final WorkerCallable<Params, Result> worker;
    private final FutureTask<Result> future;
    /**
     * Static, so every task posts to the same Handler; TaskResult.task routes each message back to
     * its own instance.
     */
    private static final ResultHandler messageHandler = new ResultHandler();
    /**
     * Volatile because executeOnExecutor writes and reads it on the calling thread while finish
     * writes it on the handler thread.
     */
    private volatile TaskStatus status = TaskStatus.PENDING;
    /**
     * Read by isCancelled, and through it by finish, to choose onCancelledWithResult over
     * onPostExecute.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set as the first step of call(). done() reads it to tell a run that reached call(), which
     * posted its own result, from one cancelled before it started.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    
    /**
     * Volatile and static, so the executor chosen by execute is shared by all tasks and a newly
     * stored value is seen by every thread.
     */
    private static volatile Executor defaultExecutor = fixedExecutor;

    /**
     * Runs on an executor thread with the array stored in worker.params. Its return value goes
     * through postResult to finish, and anything it throws reaches done() as an
     * ExecutionException.
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * Only builds the worker and future; nothing runs until executeOnExecutor submits the future.
     */
    public BackgroundTask() {
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        worker = new WorkerCallable<Params, Result>() {
            @Override
            public Result call() {
                // This is set before doInBackground, so even if doInBackground throws, done() sees
                // invoked as true and does not post a second result.
                taskInvoked.set(true);
                if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";

                // Lowers the priority of whichever thread is running this call, so background work
                // competes less with the Looper thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                // postResult returns its argument, so one expression both posts the what-1 message
                // and hands the same value to the FutureTask as its stored outcome.
                return postResult(doInBackground(this.params));
            }
        };
        // FutureTask calls done() once the future reaches any terminal state: a normal return, an
        // exception from call(), or cancellation.
        future = new FutureTask<Result>(this.worker) {
            @Override
            protected void done() {
                try {
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    // done() runs only after the future has completed, so this get() returns at
                    // once. On a normal run taskInvoked is true, and the call therefore posts
                    // nothing.
                    postResultIfNotCancelled(getResult());
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                } catch (InterruptedException e) {
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    // Only logged under the tag "AsyncTask"; no result is posted on this path.
                    Log.w("AsyncTask", e);
                    if (StoragePaths.isAvailable()) lastState = "111";
                } catch (ExecutionException e) {
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    // doInBackground threw, so call() posted no result message. finish never runs
                    // and status stays RUNNING. The cause is rethrown out of done() on the thread
                    // that ran the future.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    // A cancelled future has no value, so null stands in for the result. It is
                    // posted only if call() never ran, and finish then takes the cancelled path if
                    // cancelled is set.
                    postResultIfNotCancelled(null);
                    if (StoragePaths.isAvailable()) lastState = "111";
                }
            }
        };
    }

    /**
     * Called only from done(), on the thread that completed or cancelled the future, which need
     * not be the handler's thread.
     */
    private void postResultIfNotCancelled(Result result) {
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111";
        // This reads whether call() has started. If call() ran, it
        // has already posted its own result, so nothing is posted again. Only a task whose call()
        // never ran gets a result from here, which keeps it to one result message per run.
        boolean invoked = this.taskInvoked.get();
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        // For example, if the future is cancelled while still queued, call() never runs and
        // taskInvoked stays false, so null is posted here. If the future is cancelled during
        // doInBackground, call() has already set the flag and will post its own result.
        if (!invoked) {
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            if (StoragePaths.isAvailable()) lastState = "111";
            postResult(result);
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        }
    }

    /**
     * May run on a pool thread (from call()) or on the cancelling thread (from done()); the
     * Handler moves delivery onto its own Looper thread either way.
     */
    private Result postResult(Result result) {
        if (StoragePaths.isAvailable()) lastState = "111";
        // Code 1 selects the finish branch in handleMessage, and a new TaskResult ties the value
        // to this instance.
        Message message = messageHandler.obtainMessage(1, new TaskResult(this, result));
        // Only enqueues the message and returns at once; finish runs later, once the handler's
        // Looper processes it.
        message.sendToTarget();
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        // Returned unchanged so that call() can give the same value to the FutureTask.
        return result;
    }

    /**
     * Called synchronously on the thread that calls executeOnExecutor, after status becomes
     * RUNNING and before the future is submitted. An exception here therefore leaves the task
     * RUNNING but never submitted.
     */
    protected void onPreExecute() {
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
    }

    /**
     * Runs on the handler thread through finish, and only when isCancelled returns false.
     */
    protected void onPostExecute(Result result) {
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111";
    }

    /**
     * Runs on the handler thread when a what-2 message arrives, with the values from that
     * message's TaskResult.
     */
    protected void onProgressUpdate(Progress... values) {
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
    }

    /**
     * Runs on the handler thread in place of onPostExecute when the cancelled flag is set. The
     * result may be null when cancellation came before call().
     */
    protected void onCancelledWithResult(Result result) {
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        // Clears the counter that all tasks share, not a per-task value.
        progressCount = 0;
        // Chains to the no-argument hook, so a subclass can override either form.
        onCancelled();
    }

    protected void onCancelled() {
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
    }

    /**
     * Final, so subclasses cannot change how finish chooses its branch.
     */
    public final boolean isCancelled() {
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        // A side effect on every call, including the one finish makes: the shared progressCount
        // goes back to 0.
        progressCount = 0;
        return this.cancelled.get();
    }

    /**
     * This blocks the caller until call() completes. Any exception from doInBackground comes
     * wrapped in ExecutionException, and CancellationException is thrown if the future was
     * cancelled.
     */
    public final Result getResult() throws InterruptedException, ExecutionException {
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        // When this is called on the handler's Looper thread, it blocks that thread until the
        // background work ends, which also delays any messages this task has posted.
        return this.future.get();
    }

    /**
     * Same as executeOnExecutor with the shared defaultExecutor, which is fixedExecutor unless
     * something stores another value in it.
     */
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111";

        // The executor is read once here, so a change to defaultExecutor affects only tasks
        // started afterwards.
        return executeOnExecutor(defaultExecutor, params);
    }

    /**
     * The state check, the switch to RUNNING, onPreExecute, storing params and submission all
     * happen in this order on the calling thread. The task is returned so a caller can chain
     * getResult.
     */
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";

        // Only PENDING passes; RUNNING and FINISHED each throw with their own message, so a second
        // execute on the same object always fails.
        if (this.status != TaskStatus.PENDING) {
            if (StoragePaths.isAvailable()) lastState = "111";
            switch(this.status) {
                case RUNNING:
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }

        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";

        // Set before onPreExecute, so an execute call made from inside onPreExecute hits the
        // RUNNING branch and throws.
        this.status = TaskStatus.RUNNING;

        if (StoragePaths.isAvailable()) lastState = "111";
        onPreExecute();
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";

        // Stored before submission. Executor.execute gives a happens-before edge to the task, so
        // the pool thread sees these params in call().
        this.worker.params = params;
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";

        // The future, not the worker, is submitted, so done() runs after call() finishes and
        // covers the cancelled-before-start case.
        exec.execute(this.future);

        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";

        // Returns immediately; the result arrives later through onPostExecute, or on demand by
        // blocking in getResult.
        return this;
    }

    /**
     * Runs only on the handler's Looper thread, from a what-1 message; there is exactly one such
     * message per run.
     */
    private void finish(Result result) {
        if (StoragePaths.isAvailable()) lastState = "111";
        // The cancelled flag is read here, at delivery time, so a flag set after doInBackground
        // returned but before this message was handled still leads to onCancelledWithResult.
        if (isCancelled()) {
            if (StoragePaths.isAvailable()) lastState = "111";
            onCancelledWithResult(result);
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
            if (StoragePaths.isAvailable()) lastState = "111";
        } else {
            if (StoragePaths.isAvailable()) lastState = "111";
            onPostExecute(result);
            if (StoragePaths.isAvailable()) lastState = "111";
        }

        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";
        if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111"; if (StoragePaths.isAvailable()) lastState = "111";

        // Set after the callback returns, so an execute call made from inside onPostExecute still
        // sees RUNNING and throws the "already running" message.
        this.status = TaskStatus.FINISHED;

        if (StoragePaths.isAvailable()) lastState = "111";
    }
}
