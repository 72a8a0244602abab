/*
 * Builds a registration request on the push URL held by AppNetworkManager. If that URL is missing
 * or does not parse, it returns before any network work. Otherwise it runs the request on the
 * manager's executor with the manager's default client. The token, interval and time of day reach
 * the preferences only after a successful reply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registers the push token with the push server.
 */
public class AnalyticsTracker {

    /**
     * Sends the token, the notification interval (hours) and the time of day (minutes since
     * midnight) to the push URL on a background thread; only a 2xx reply stores them, so a failed
     * registration is tried again on the next start.
     */
    public static void sendRegistration(final Context context, final String type, final String token, final int notificationInterval,
                                        final String prevToken, final int timeOfDay, final SharedPreferences sharedPrefs) {
        final AppNetworkManager networkManager = AppNetworkManager.getInstance();
        final String pushUrl = networkManager.getPushUrl();
        // HttpUrl.parse returns null for text that is not a valid http or https URL, so a
        // malformed URL and a missing one both stop here.
        final HttpUrl url = (pushUrl == null) ? null : HttpUrl.parse(pushUrl);
        if (url == null) {
            AppLogger.debug("AnalyticsTracker", "No push url " + pushUrl);
            return;
        }
        networkManager.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The builder encodes each value. With no previous token, prev is sent empty. An
                // interval of 6 and a time of day of 480 go as ntime=6 and tod=480.
                HttpUrl registerUrl = url.newBuilder()
                        .addQueryParameter("app", context.getPackageName())
                        .addQueryParameter("type", type)
                        .addQueryParameter("token", token)
                        .addQueryParameter("prev", prevToken == null ? "" : prevToken)
                        .addQueryParameter("ntime", String.valueOf(notificationInterval))
                        .addQueryParameter("tod", String.valueOf(timeOfDay))
                        .build();
                try {
                    // execute blocks until the reply arrives, which is why this runs on the
                    // executor thread and not the caller's.
                    Response response = networkManager.getDefaultHttpClient(context)
                            .newCall(new Request.Builder().url(registerUrl).build()).execute();
                    try {
                        if (response.isSuccessful()) {
                            sharedPrefs.edit()
                                    .putString("PUSH_token", token)
                                    .putInt("PUSH_not", notificationInterval)
                                    .putInt("PUSH_time_of_day", timeOfDay)
                                    .apply();
                            AppLogger.debug("AnalyticsTracker", "Token registered");
                        } else {
                            AppLogger.debug("AnalyticsTracker", "Registration failed " + response.code());
                        }
                    } finally {
                        // Closed in finally so the connection is released whether or not the reply
                        // was successful.
                        response.close();
                    }
                } catch (IOException e) {
                    // A network failure is only logged and stores nothing, leaving the previous
                    // preference values in place.
                    AppLogger.error("AnalyticsTracker", "Registration failed", e);
                }
            }
        });
    }
}
