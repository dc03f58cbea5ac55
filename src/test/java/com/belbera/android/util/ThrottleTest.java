/*
 * Checks Throttle.isThrottled: a repeat of the previous call's key within the interval is
 * throttled, a call with key 8 in between lets key 7 pass again, waiting 250 ms past a 200 ms
 * interval also lets it pass, and the one-argument form throttles an immediate repeat.
 */
package com.belbera.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThrottleTest {
    @Test
    public void aRepeatedKeyIsThrottledWithinItsIntervalOnly() throws Exception {
        Throttle throttle = Throttle.INSTANCE;
        assertFalse(throttle.isThrottled(7, 200));
        assertTrue(throttle.isThrottled(7, 200));
        assertFalse(throttle.isThrottled(8, 200));
        assertFalse(throttle.isThrottled(7, 200));
        Thread.sleep(250);
        assertFalse(throttle.isThrottled(7, 200));
        assertTrue(throttle.isThrottled(7));
    }
}
