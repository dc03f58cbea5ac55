/*
 * Checks the application object that Robolectric builds from the manifest: it is a CameraApp,
 * CameraApp.getAppContext returns that same instance, and by the time the test runs a notification
 * with id 1 has already been posted. The shadow NotificationManager records posted notifications
 * by id, which is what getNotification looks up.
 */
package com.belbera.android.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CameraAppTest {
    @Test
    public void startsFromTheManifestAndPostsTheNotification() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CameraApp);
        assertSame(app, CameraApp.getAppContext());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(Shadows.shadowOf(manager).getNotification(1));
    }
}
