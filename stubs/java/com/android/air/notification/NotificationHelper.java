// Stand-in for the notification library: posts the app's notification from its settings through
// the platform's NotificationManager.
package com.android.air.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.air.config.NotificationConfig;

public final class NotificationHelper {
    public static final Companion Companion = new Companion();
    private static final NotificationHelper instance = new NotificationHelper();
    private static final int NOTIFICATION_ID = 1;

    private NotificationHelper() {
    }

    /** Posts the notification that the config describes; tapping it opens the target activity. */
    public void init(Context context, NotificationConfig config) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getPackageName();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channelId, config.getChannelName(), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(config.getTitle())
                .setContentText(config.getContent())
                .setSmallIcon(config.getIcon());
        if (config.getTargetActivity() != null) {
            Intent intent = new Intent(context, config.getTargetActivity());
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static final class Companion {
        private Companion() {
        }

        public NotificationHelper getInstance() {
            return instance;
        }
    }
}
