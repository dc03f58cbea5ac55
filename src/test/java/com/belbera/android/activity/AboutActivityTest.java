/*
 * Checks the about screen end to end. It shows the expected version name, and its ad container
 * gets one child once loading completes. The policy row opens an http link with ACTION_VIEW, and
 * the back icon finishes the activity.
 */
package com.belbera.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbera.android.Photos;
import com.belbera.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsTheVersionThePolicyLinkAndTheAdThenGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0.1.0529", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        ViewGroup ad = about.findViewById(R.id.rl_native_ad);
        // The ad view is added asynchronously, so the test waits for it instead of asserting right
        // after setup.
        Photos.waitFor(() -> ad.getChildCount() == 1);

        about.findViewById(R.id.setting_policy).performClick();
        // Robolectric records the started intent rather than launching anything, and this call
        // returns that recorded intent.
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getData().toString().startsWith("http"));

        about.findViewById(R.id.iv_about_back).performClick();
        assertTrue(about.isFinishing());
    }
}
