/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming message is logged and recorded as an
 * "FCM" event. A data payload leads to Notifications.sendBestNotification, called with an HTTP
 * client from AppNetworkManager. A refreshed token is passed to Notifications.registerFcmToken
 * along with the stored notification setting.
 */
package it.lannorio;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.lannorio.notifications.Notifications;

import java.util.Map;

import unnamed.RemoteConfigReader;
import unnamed.AppLogger;
import unnamed.AppNetworkManager;

public class FCMService  extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteConfigReader.getInstance(getApplicationContext()).logEvent(getApplicationContext(), "FCM", null);

        AppLogger.log(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String,String> data = remoteMessage.getData();
            AppLogger.log(TAG, "Message data payload: " + data.toString());

            // An action other than "check_popular_art" does nothing, while a data payload without
            // an action key is treated as if it were that action.
            if (data.containsKey("action")) {
                if ("check_popular_art".equals(data.get("action")) ) {
                    Notifications.sendBestNotification(getApplicationContext(), AppNetworkManager.getInstance().getDefaultHttpClient(getApplicationContext()));
                }
            } else { // fall back to check_popular_art
                Notifications.sendBestNotification(getApplicationContext(), AppNetworkManager.getInstance().getDefaultHttpClient(getApplicationContext()));
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // The notification payload is only logged here, and no notification is built from it.
            AppLogger.log(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        AppLogger.log(TAG, "Refreshed token: " + token);

        // The new token is registered together with the current notification setting, so the
        // registration reflects the user's choice.
        Notifications.registerFcmToken(getApplicationContext(), token, Notifications.getNotificationSetting(getApplicationContext()));
    }


    private final static String TAG = "FCMService";

}
