package com.belbera.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belbera.android.Photos;
import com.facebook.android.facebookads.c;
import com.facebook.android.facebookads.e;
import com.facebook.android.facebookads.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPreloaderTest {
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
        assertTrue(first.isEmpty());
        Photos.waitFor(() -> first.size() == 1);

        List<e> second = new ArrayList<>();
        preloader.loadBanner(collect(second));
        assertEquals(1, second.size());
        assertFalse(second.get(0) == first.get(0));
    }

    @Test
    public void aSlotIsHandedOutOnce() {
        AdPreloader.ExpiringFullscreenSlot slot = new AdPreloader.ExpiringFullscreenSlot(new c());
        assertTrue(slot.isUsable());
        assertTrue(slot.tryConsume());
        assertFalse(slot.tryConsume());
        assertFalse(slot.isUsable());
    }
}
