/*
 * Runs the periodic notification work for WorkManager: doWork hands the application context and
 * the shared default OkHttp client to Notifications.sendBestNotification and returns its result.
 * The static helper registers the high-importance "popular_article" channel, with cyan lights and
 * no vibration, which showNotification calls before posting on Android 8.0 and later.
 */
package it.lannorio.jobs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import it.lannorio.newsengine.R;
import it.lannorio.notifications.Notifications;

import unnamed.AppNetworkManager;

public class NotificationJob extends Worker {

    public NotificationJob(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    // utility function to create notification channel
    public static void createNotificationChannel(Context context) {
        // The manager may be null, so the channel is always built but registered only when a
        // manager was returned.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelName = context.getString(R.string.notification_channel_name);
        String channelDescription = context.getString(R.string.notification_channel_description);

        // create notification channel
        NotificationChannel channel = new NotificationChannel("popular_article",
                channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(channelDescription);
        channel.enableLights(true);
        channel.setLightColor(Color.CYAN);
        channel.enableVibration(false);
        if (manager != null) manager.createNotificationChannel(channel);
    }

    @Override
    public Result doWork() {
        return Notifications.sendBestNotification(getApplicationContext(),
                AppNetworkManager.getInstance().getDefaultHttpClient(getApplicationContext()));
    }
}
