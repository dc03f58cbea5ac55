/*
 * Keeps a small per-kind cache of preloaded fullscreen, banner and native ads behind one lazily
 * created instance, so callers are usually served without waiting for a load. configure stores the
 * Activity and the two cache flags, then about two seconds later starts two loads of each kind. A
 * banner or native result goes to the oldest waiting listener if there is one; otherwise it is
 * queued in a slot that expires after 45 minutes, and fullscreen results are always queued.
 * pollFullscreen, loadBanner and loadNative drop stale slots, use the first usable one and start
 * one replacement load. Load results are reposted to the main thread, so the in-flight counters
 * and all queues are changed on that thread.
 */
package com.belbera.android.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.android.facebookads.a_2;
import com.facebook.android.facebookads.b;
import com.facebook.android.facebookads.c;
import com.facebook.android.facebookads.d;
import com.facebook.android.facebookads.e;
import com.facebook.android.facebookads.f;
import com.belbera.android.R;
import com.belbera.android.application.config.StoragePaths;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

/**
 * One shared instance per process; all state lives in instance fields except tag, which the static
 * nested classes also write.
 */
public class AdPreloader {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AdPreloader instance;

    /**
     * Static so the static nested slot and listener classes can assign it; every assignment writes
     * the same value and only when StoragePaths.isDebug() returns true.
     */
    static String tag = "111";
    /**
     * Null until configure runs, and every request made before then passes that null. The instance
     * holds this Activity strongly for as long as the instance lives.
     */
    private Activity activity;

    /**
     * Bound to the main looper in the constructor, so every runnable posted through it runs on the
     * main thread, whichever thread created the instance.
     */
    private Handler mainHandler;

    /**
     * Counts requests started but not yet answered, one counter per ad kind. Each is raised just
     * before a request and lowered in both the failure and the success callback. The public entry
     * points start a fresh batch of two only when the matching counter is zero, so pending loads
     * are not duplicated.
     */
    private int inFlightFullscreenLoads = 0;
    private int inFlightBannerLoads = 0;
    private int inFlightNativeLoads = 0;

    /**
     * FIFO queues of loaded results. Slots are appended as loads finish and polled from the head,
     * so the oldest slot, the one nearest expiry, is tried first.
     */
    private Queue<ExpiringFullscreenSlot> preloadedFullscreen;
    private Queue<ExpiringBannerSlot> preloadedBanners;
    private Queue<ExpiringNativeSlot> preloadedNatives;

    // Listeners waiting for the next ad that finishes loading.
    private Queue<WeakBannerListener> bannerCallbacks;
    /**
     * Waiting native listeners, filled only by loadNative with caching on and always as
     * WeakNativeListener wrappers; a finished native load serves the head entry.
     */
    private Queue<WeakNativeListener> nativeCallbacks;

    /**
     * Starts false, so until configure enables it loadBanner skips the cache and makes one direct
     * request per call.
     */
    private boolean bannerCacheEnabled = false;
    /**
     * When true, loadNative serves from preloadedNatives or queues its listener; when false, each
     * call makes its own direct request.
     */
    private boolean nativeCacheEnabled = true;

    /**
     * Wraps one loaded c with the time the slot was created and a one-shot consumed flag;
     * pollFullscreen is the only reader.
     */
    public static class ExpiringFullscreenSlot {
        private com.facebook.android.facebookads.c ad;
        private long loadTime;
        private boolean consumed;

        public ExpiringFullscreenSlot(com.facebook.android.facebookads.c ad) {
            this.ad = ad;
            this.consumed = false;
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            // The clock starts when the success callback builds the slot on the main thread, not
            // when the request was made.
            this.loadTime = System.currentTimeMillis();
        }
        /**
         * Usable means neither consumed nor past the 45-minute limit; each of the three slot
         * classes applies the same rule.
         */
        public boolean isUsable() {
            return !isConsumed() && !isExpired();
        }

        /**
         * One-shot: the first call on a usable slot calls ad.b() and marks the slot consumed, and
         * any later call returns false without touching ad. An expired slot also returns false and
         * ad.b() is never called on it.
         */
        public boolean tryConsume() {
            if (isUsable()) {
                ad.b();
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }

                setConsumed(true);
                return true;
            } else {
                return false;
            }
        }

        public boolean isConsumed() {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            return consumed;
        }

        public void setConsumed(boolean consumed) {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            this.consumed = consumed;
        }

        // A slot is stale once it is older than 45 minutes.
        public boolean isExpired() {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            // Worked numbers: 46 minutes is 2,760,000 ms, giving 2760 seconds and 46.0 minutes,
            // which is over 45, so the slot is expired. At exactly 2,700,000 ms the result is
            // 45.0, not greater than 45, so the slot is still usable. The clock is wall time, so
            // if it is set back the difference shrinks and the slot stays usable for longer.
            return (System.currentTimeMillis() - loadTime) / 1000F / 60F > 45F;
        }
    }
    /**
     * Same shape as the fullscreen slot, but tryConsume only flips the flag; loadBanner then reads
     * the private ad field directly, which the enclosing class may do.
     */
    public  static class ExpiringBannerSlot {
        private com.facebook.android.facebookads.e ad;
        private long loadTime;
        private boolean consumed;

        public ExpiringBannerSlot(com.facebook.android.facebookads.e ad) {
            this.ad = ad;
            this.consumed = false;
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            this.loadTime = System.currentTimeMillis();
        }

        public boolean isUsable() {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            return !isConsumed() && !isExpired();
        }

        /**
         * Returns true exactly once per slot. loadBanner relies on that to hand the same e to at
         * most one listener.
         */
        public boolean tryConsume() {
            if (isUsable()) {
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                setConsumed(true);
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                return true;
            } else {
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                return false;
            }
        }

        public boolean isConsumed() {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            return consumed;
        }

        public void setConsumed(boolean consumed) {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            this.consumed = consumed;
        }

        // A slot is stale once it is older than 45 minutes.
        public boolean isExpired() {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            // Same 45-minute threshold and arithmetic as the fullscreen slot.
            return (System.currentTimeMillis() - loadTime) / 1000F / 60F > 45F;
        }
    }
    /**
     * Native counterpart of the banner slot; loadNative reads its ad field after a successful
     * tryConsume.
     */
    public static class ExpiringNativeSlot{
        private a_2 ad;
        private long loadTime;
        private boolean consumed;

        public ExpiringNativeSlot(a_2 ad) {
            this.ad = ad;
            this.consumed = false;
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            this.loadTime = System.currentTimeMillis();
        }

        public boolean isUsable() {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            return !isConsumed() && !isExpired();
        }

        /**
         * Like the banner slot, it only marks itself consumed, and a second call returns false.
         */
        public boolean tryConsume() {
            if (isUsable()) {
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                setConsumed(true);
                return true;
            } else {
                return false;
            }
        }

        public boolean isConsumed() {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            return consumed;
        }

        public void setConsumed(boolean consumed) {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            this.consumed = consumed;
        }

        // A slot is stale once it is older than 45 minutes.
        public boolean isExpired() {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }

            return (System.currentTimeMillis() - loadTime) / 1000F / 60F > 45F;
        }

    }

    /**
     * Returns the one instance, building it on the first call; configure must still be called
     * before loads receive an Activity.
     */
    public static AdPreloader getInstance() {
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if (instance == null) {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            instance = new AdPreloader();
            if(StoragePaths.isDebug()){
                tag = "111";
            }
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        return instance;
    }

    /**
     * All queues start empty and the counters start at zero; no loading begins until configure
     * schedules it.
     */
    private AdPreloader() {
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        preloadedFullscreen = new LinkedList<>();
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        preloadedBanners = new LinkedList<>();
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        preloadedNatives = new LinkedList<>();
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        bannerCallbacks = new LinkedList<>();
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        nativeCallbacks = new LinkedList<>();

        if(StoragePaths.isDebug()){
            tag = "111";
        }
        // Using the main looper rather than the calling thread's looper makes posting work even
        // when getInstance is first called from a thread without a looper.
        mainHandler = new Handler(Looper.getMainLooper());
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
    }

    /**
     * Stores the Activity and both cache flags at once, then schedules the first round of
     * preloading. Each call schedules another round, so calling configure twice starts four loads
     * of each kind instead of two.
     */
    public void configure(Activity activity, boolean bannerCache, boolean nativeCache){
        this.activity = activity;
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        this.bannerCacheEnabled = bannerCache;
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        this.nativeCacheEnabled = nativeCache;
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        // preloadAll runs on the main thread 1990 ms after this call; the flags and Activity it
        // uses are whatever the fields hold at that moment.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                preloadAll();
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
            }
        }, 1990);
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
    }

    /**
     * Starts two loads of each kind. The cache flags do not gate these requests, so banners and
     * natives are preloaded even when their caching is off.
     */
    private void preloadAll() {
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        preloadFullscreen(2);
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        preloadBanners(2);
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        preloadNatives(2);
        if(StoragePaths.isDebug()){
            tag = "111";
        }
    }

    /**
     * Starts count independent loads, each with its own listener. The counter is raised
     * synchronously here but lowered later on the main thread, so it can briefly read above the
     * real number of pending loads and never below it.
     */
    private void preloadFullscreen(int count) {
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        for (int i = 0; i < count; i++) {
            // Raised before the request so that a pollFullscreen arriving before any answer sees a
            // pending load and does not start a duplicate batch.
            inFlightFullscreenLoads++;
            requestFullscreenAd(this.activity, new d() {
                // Only the message callback and the c callback below change state; the two
                // no-argument callbacks do nothing beyond the debug tag write.
                @Override
                public void a() {
                    if(StoragePaths.isDebug()){
                        tag = "111";
                    }
                }
                @Override
                public void b() {
                    if(StoragePaths.isDebug()){
                        tag = "111";
                    }
                }
                @Override
                public void a(String message) {
                    // A failure only lowers the counter; nothing is retried until a later
                    // pollFullscreen finds the cache empty with no loads pending.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            inFlightFullscreenLoads--;
                        }
                    });
                }
                @Override
                public void a(c ad) {
                    // Reposted so the queue and counter are touched only on the main thread, even
                    // if the loader answers on another thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            // Fullscreen has no waiting-listener queue, so every success is cached
                            // and nothing is handed out here.
                            ExpiringFullscreenSlot slot = new ExpiringFullscreenSlot(ad);
                            preloadedFullscreen.add(slot);
                            if (StoragePaths.isDebug()){
                                tag = "111";
                                StoragePaths.runFloatLoop();
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            // Lowered after the slot is queued; both happen in the same
                            // main-thread runnable, so no other main-thread code sees one change
                            // without the other.
                            inFlightFullscreenLoads--;
                        }
                    });
                }
            });
        }
    }

    /**
     * Banner counterpart of preloadFullscreen, except that a success first looks for a waiting
     * listener before caching.
     */
    private void preloadBanners(int count) {
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        for (int i = 0; i < count; i++) {
            // Raised before the request, as for fullscreen, so a loadBanner arriving first waits
            // on this load instead of starting another batch.
            inFlightBannerLoads++;
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }

            // false hands this anonymous listener to the SDK unwrapped. Nothing else holds a
            // strong reference to it, so a WeakBannerListener around it could let it be collected
            // before the result arrives. The result would then be dropped and
            // inFlightBannerLoads would never return to zero.
            requestBannerAd(this.activity, new f() {
                @Override
                public void a() {
                    if(StoragePaths.isDebug()){
                        tag = "111";
                    }
                }

                @Override
                public void a(String message) {
                    // A failure lowers the counter only. Listeners already waiting in
                    // bannerCallbacks stay queued until some later load succeeds.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            inFlightBannerLoads--;
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                        }
                    });
                }

                @Override
                public void a(e ad) {
                    // Runs on the main thread, so bannerCallbacks and preloadedBanners are never
                    // changed from two threads at once.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            inFlightBannerLoads--;
                            // Serves the oldest waiter first. Worked case: two waiters and two
                            // loads in flight; the first success serves waiter one and starts load
                            // three, the second serves waiter two and starts load four, and loads
                            // three and four then refill the cache.
                            f listener = bannerCallbacks.poll();
                            if (listener!=null) {
                                // The entry is a WeakBannerListener; if its target has been
                                // collected, the call forwards nothing, yet the entry is already
                                // removed and a replacement load still starts.
                                listener.a(ad);

                                // One replacement per ad handed out keeps about two banners coming
                                // without the caller asking again.
                                preloadBanners(1);
                            } else {
                                // No one is waiting, so the result is kept for the next
                                // loadBanner, which will check its age first.
                                preloadedBanners.add(new ExpiringBannerSlot(ad));
                            }
                        }
                    });
                }
            }, false);
        }
    }

    /**
     * Same flow as preloadBanners for native ads: count the request, repost each answer to the
     * main thread, serve the oldest waiting listener if any, else cache.
     */
    private void preloadNatives(int count) {
        for (int i = 0; i < count; i++) {
            inFlightNativeLoads++;
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            requestNativeAd(this.activity, new b() {
                @Override
                public void a() {
                    if(StoragePaths.isDebug()){
                        tag = "111";
                    }
                }

                @Override
                public void a(String message) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A failure only lowers the counter; waiting native listeners stay
                            // queued for a later success.
                            inFlightNativeLoads--;
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                            if(StoragePaths.isDebug()){
                                tag = "111";
                            }
                        }
                    });
                }

                @Override
                public void a(a_2 ad) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            inFlightNativeLoads--;
                            // FIFO as with banners; if the wrapped listener was collected the
                            // result is dropped and one more load still starts.
                            b listener = nativeCallbacks.poll();
                            if (listener!=null) {
                                listener.a(ad);
                                preloadNatives(1);
                            } else {
                                // Cached only when no listener was waiting.
                                preloadedNatives.add(new ExpiringNativeSlot(ad));
                            }
                        }
                    });
                }
            }, false);
        }
    }

    /**
     * Nothing is returned or passed back: using a cached slot means its tryConsume calls ad.b().
     * With an empty cache the call only makes sure loads are pending, so it uses nothing until a
     * later call.
     */
    public void pollFullscreen() {
        if (preloadedFullscreen.isEmpty()) {
            // Worked case: empty cache with two loads pending starts nothing; empty cache with
            // zero pending starts two.
            if (inFlightFullscreenLoads == 0) {
                preloadFullscreen(2);
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
        } else {
            ExpiringFullscreenSlot slot;
            // Stale or already consumed slots are polled off and discarded; the loop stops at the
            // first slot whose tryConsume succeeds.
            while ((slot = preloadedFullscreen.poll()) != null) {
                if (slot.tryConsume()) {
                    // One replacement per slot used keeps the cache refilling at the rate it is
                    // drained.
                    preloadFullscreen(1);
                    break;
                }
            }
            // slot is null only when the loop emptied the queue without a success; a break leaves
            // it non-null. The recursive call then finds the queue empty, so it recurses at most
            // once.
            if (slot == null) {
                // Every cached slot was stale and is gone, so the call goes on as with nothing cached.
                pollFullscreen();
            }
        }
    }

    // Forwards callbacks without keeping the wrapped listener alive.
    public static class WeakBannerListener implements f {
        /**
         * Weak, so a queued wrapper does not keep a caller's listener alive; once it is collected,
         * all three callbacks become silent no-ops.
         */
        private WeakReference<f> listenerRef;

        public WeakBannerListener(f listener) {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            listenerRef = new WeakReference<>(listener);
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
        }

        @Override
        public void a() {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            // Read into a local so the null check and the call act on the same referent even if
            // collection happens in between.
            f listener = listenerRef.get();
            if (listener != null) {
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                listener.a();
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
            }
        }

        @Override
        public void a(String message) {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            f listener = listenerRef.get();
            if (listener!= null) {
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                listener.a(message);
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
            }
        }

        @Override
        public void a(e ad) {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            f listener = listenerRef.get();
            if (listener != null) {
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                listener.a(ad);
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
            }
        }
    }

    /**
     * With caching on, serves the first usable cached banner right away, or queues the listener
     * until a load finishes. With caching off, makes one direct request per call. In both waiting
     * cases the listener is held only weakly, so the caller must keep its own strong reference
     * until the result arrives.
     */
    public void loadBanner(f listener) {
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if (bannerCacheEnabled) {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if (preloadedBanners.isEmpty()) {
                // Queued before any load is started, so a result that arrives from an already
                // pending load can serve this listener.
                bannerCallbacks.add(new WeakBannerListener(listener));
                // Worked case: empty cache with two loads in flight adds no request; this listener
                // waits its turn behind any earlier waiters.
                if (inFlightBannerLoads == 0) {
                    if(StoragePaths.isDebug()){
                        tag = "111";
                    }
                    preloadBanners(2);
                    if(StoragePaths.isDebug()){
                        tag = "111";
                    }
                }
            } else {
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                ExpiringBannerSlot slot;
                // Drains slots until one is consumed; expired ones are thrown away on the way.
                while ((slot = preloadedBanners.poll()) != null) {
                    if(StoragePaths.isDebug()){
                        tag = "111";
                    }
                    if (slot.tryConsume()) {
                        if(StoragePaths.isDebug()){
                            tag = "111";
                        }
                        // Delivered synchronously on the calling thread and unwrapped, unlike the
                        // queued path, which delivers later on the main thread through a weak
                        // wrapper.
                        listener.a(slot.ad);
                        if(StoragePaths.isDebug()){
                            tag = "111";
                        }
                        // Starts one load to replace the banner just used.
                        preloadBanners(1);
                        if(StoragePaths.isDebug()){
                            tag = "111";
                        }
                        break;
                    }
                }
                // Reached only when every polled slot failed tryConsume and the queue is now
                // empty.
                if (slot == null) {
                    // Every cached banner was stale and is gone, so the listener waits as on an
                    // empty cache.
                    loadBanner(listener);
                }
            }
        } else {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            // true wraps the listener weakly, so the result is delivered only if the caller still
            // holds the listener when the load finishes.
            requestBannerAd(activity, listener, true);
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
        }
    }

    /**
     * Native caching follows nativeCacheEnabled, which starts true and which configure sets
     * from its nativeCache argument.
     */
    public void loadNative(b listener) {
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if (nativeCacheEnabled) {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            // Same rule as loadBanner: the listener is queued before checking whether loads are
            // pending.
            if (preloadedNatives.isEmpty()) {
                nativeCallbacks.add(new WeakNativeListener(listener));
                // Starts two loads only if none are pending; otherwise the listener waits behind
                // earlier waiters.
                if (inFlightNativeLoads == 0) {
                    preloadNatives(2);
                }
            } else {
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                ExpiringNativeSlot slot;
                // Expired native slots are dropped while searching for a usable one.
                while ((slot = preloadedNatives.poll()) != null) {
                    if (slot.tryConsume()) {
                        if(StoragePaths.isDebug()){
                            tag = "111";
                        }
                        // Handed over synchronously and unwrapped, then one replacement load
                        // starts.
                        listener.a(slot.ad);
                        preloadNatives(1);
                        break;
                    }
                }
                // Reached only when all cached natives failed tryConsume, so the recursion takes
                // the empty-cache branch once.
                if (slot == null) {
                    // Every cached native ad was stale and is gone, so the listener waits as on an
                    // empty cache.
                    loadNative(listener);
                }
            }
        } else {
            // One direct request per call, weakly wrapped, with nothing cached or counted.
            requestNativeAd(activity, listener, true);
        }
    }

    // Forwards callbacks without keeping the wrapped listener alive.
    public static class WeakNativeListener implements b {
        /**
         * Weak, like the banner wrapper; after collection every callback is ignored.
         */
        private WeakReference<b> listenerRef;

        public WeakNativeListener(b listener) {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            listenerRef = new WeakReference<>(listener);
            if(StoragePaths.isDebug()){
                tag = "111";
            }
        }

        @Override
        public void a() {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            // Local copy taken once so the check and the forwarded call use the same referent.
            b listener = listenerRef.get();
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if (listener != null) {
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                listener.a();
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
            }
        }

        @Override
        public void a(String message) {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            // Same single read of the reference as the other callbacks.
            b listener = listenerRef.get();
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if (listener != null) {
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                listener.a(message);
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                if(StoragePaths.isDebug()){
                    if(StoragePaths.isDebug()){
                        tag = "111";
                    }
                    tag = "111";
                }
            }
        }

        @Override
        public void a(a_2 ad) {
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            // A collected listener means the result is dropped here without any other effect.
            b listener = listenerRef.get();
            if(StoragePaths.isDebug()){
                tag = "111";
            }
            if (listener != null) {
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
                listener.a(ad);
                if(StoragePaths.isDebug()){
                    tag = "111";
                }
            }
        }
    }

    /**
     * Static, so it receives the Activity as a parameter and does not read the instance field.
     * Each ad kind passes its own fixed identifier string.
     */
    private static void requestFullscreenAd(Activity activity, d listener) {
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        com.android.air.b.a_2.a_5.a().a(activity, "710001", listener);
    }

    /**
     * wrapWeakly chooses between handing over a WeakBannerListener and the caller's listener
     * itself. The preload path passes false and loadBanner's direct path passes true.
     */
    private static void requestBannerAd(Activity activity, f bannerListener, boolean wrapWeakly) {
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        // The banner request also passes the layout resource R.layout.layout_native_ad_view along
        // with its identifier string.
        com.android.air.b.a_2.a_5.a().a(activity, "720001", R.layout.layout_native_ad_view,wrapWeakly ? new WeakBannerListener(bannerListener) : bannerListener);
    }

    /**
     * Native counterpart of requestBannerAd, with the same weak-or-direct choice and its own
     * identifier string but no layout.
     */
    private static void requestNativeAd(Activity activity, b nativeAdListener, boolean wrapWeakly) {
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        if(StoragePaths.isDebug()){
            tag = "111";
        }
        com.android.air.b.a_2.a_5.a().a(activity, "730001", wrapWeakly ? new WeakNativeListener(nativeAdListener) : nativeAdListener);
    }

}
