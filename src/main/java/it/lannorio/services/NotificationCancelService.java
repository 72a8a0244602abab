/*
 * Handles each intent on the IntentService worker thread. It reads the title, link, newsfeed and
 * nfname extras. From them it sends two analytics events: My_Notif_Dismiss with a bundle it builds
 * itself, and ndismiss through AppUtils.logNotificationEvent.
 */
package it.lannorio.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Date;

import unnamed.AppLogger;
import unnamed.AppUtils;
import unnamed.RemoteConfigReader;

/**
 * Started by the delete intent of a notification: reports the dismissal the way the activity
 * reports an opened notification.
 */
public class NotificationCancelService extends IntentService {

    public NotificationCancelService() {
        super("NotificationCancelService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without an intent there are no extras to report, so nothing is logged.
        if (intent == null) {
            return;
        }
        CharSequence title = intent.getCharSequenceExtra("title");
        String link = intent.getStringExtra("link");
        String newsfeed = intent.getStringExtra("newsfeed");
        String nfname = intent.getStringExtra("nfname");
        AppLogger.log("NotificationCancelService", "dismissed " + link);

        Context context = getApplicationContext();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", link);
        // The title arrives as a CharSequence; a missing one stays null in the bundle.
        bundle.putString("item_name", title != null ? title.toString() : null);
        bundle.putString("item_brand", newsfeed);
        bundle.putString("item_url", link);
        RemoteConfigReader.getInstance(context).logEvent(context, "My_Notif_Dismiss", bundle);

        // The id and AMP link are null, so logArticleEvent leaves them out; the timestamp is the
        // moment of dismissal.
        AppUtils.logNotificationEvent(
                context,
                "ndismiss",
                link,
                null,
                null,
                newsfeed,
                nfname,
                title, (new Date()).getTime()
        );
    }
}
