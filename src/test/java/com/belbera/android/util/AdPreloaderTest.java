/*
 * Checks AdPreloader, a singleton holding queues of preloaded slots that loadBanner and loadNative
 * hand to callers. A caller who arrives with nothing cached is served later, by a completed load.
 * Once loads have filled the queue, the next caller is served at once. Cached slots past their age
 * limit are not handed out, so the caller again waits for a fresh load. The test reaches the
 * private queues and each slot's loadTime by reflection, so it can age slots without waiting, and
 * it also checks that a slot can be consumed only once.
 */
package com.belbera.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belbera.android.Photos;
import com.facebook.android.facebookads.a_2;
import com.facebook.android.facebookads.b;
import com.facebook.android.facebookads.c;
import com.facebook.android.facebookads.e;
import com.facebook.android.facebookads.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
public class AdPreloaderTest {
    /**
     * Builds an f whose a(e) overload appends each delivered e to the list. The no-argument and
     * String overloads do nothing, so only deliveries are observed.
     */
    private static f collect(List<e> ads) {
        return new f() {
            @Override
            public void a() {
            }

            @Override
            public void a(String message) {
            }

            @Override
            public void a(e ad) {
                ads.add(ad);
            }
        };
    }

    @Test
    public void aWaiterIsServedByTheNextLoadAndTheRestIsCachedForTheNextCaller() {
        AdPreloader preloader = AdPreloader.getInstance();
        preloader.configure(Robolectric.buildActivity(Activity.class).setup().get(), true, true);
        List<e> first = new ArrayList<>();
        f waiter = collect(first);
        preloader.loadBanner(waiter);
        // Nothing is delivered synchronously while the cache is empty; the waiter is held until a
        // load finishes.
        assertTrue(first.isEmpty());
        Photos.waitFor(() -> first.size() == 1);

        List<e> second = new ArrayList<>();
        preloader.loadBanner(collect(second));
        // Served at once with an object different from the first delivery, so it came from the
        // cache.
        assertEquals(1, second.size());
        assertFalse(second.get(0) == first.get(0));

        // Once every cached banner is past 45 minutes, the caller waits for a fresh load.
        Queue<AdPreloader.ExpiringBannerSlot> cached = ReflectionHelpers.getField(preloader, "preloadedBanners");
        // Waits until the preloader has refilled its queue to two entries, then ages them all.
        Photos.waitFor(() -> cached.size() == 2);
        for (AdPreloader.ExpiringBannerSlot slot : cached) {
            // 46 minutes back puts each slot one minute past the limit, so neither cached entry
            // may be used.
            ReflectionHelpers.setField(slot, "loadTime", System.currentTimeMillis() - 46 * 60 * 1000L);
        }
        List<e> third = new ArrayList<>();
        f late = collect(third);
        preloader.loadBanner(late);
        Photos.waitFor(() -> third.size() == 1);

        // The same holds for native ads.
        List<a_2> natives = new ArrayList<>();
        // Built like collect's f, but for a_2: only a(a_2) records anything.
        b nativeWaiter = new b() {
            @Override
            public void a() {
            }

            @Override
            public void a(String message) {
            }

            @Override
            public void a(a_2 ad) {
                natives.add(ad);
            }
        };
        preloader.loadNative(nativeWaiter);
        Queue<AdPreloader.ExpiringNativeSlot> cachedNatives = ReflectionHelpers.getField(preloader, "preloadedNatives");
        // The first native request is served by a load, and afterwards two more natives sit in the
        // queue.
        Photos.waitFor(() -> natives.size() == 1 && cachedNatives.size() == 2);
        for (AdPreloader.ExpiringNativeSlot slot : cachedNatives) {
            ReflectionHelpers.setField(slot, "loadTime", System.currentTimeMillis() - 46 * 60 * 1000L);
        }
        // The same waiter is used again. Its list grows to 2 only after a fresh load, because both
        // cached natives have expired.
        preloader.loadNative(nativeWaiter);
        Photos.waitFor(() -> natives.size() == 2);
    }

    @Test
    public void aSlotIsHandedOutOnce() {
        // A fresh slot is usable. tryConsume succeeds only the first time, and afterwards the slot
        // reports itself unusable.
        AdPreloader.ExpiringFullscreenSlot slot = new AdPreloader.ExpiringFullscreenSlot(new c());
        assertTrue(slot.isUsable());
        assertTrue(slot.tryConsume());
        assertFalse(slot.tryConsume());
        assertFalse(slot.isUsable());
    }
}
