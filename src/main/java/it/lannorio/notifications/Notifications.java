/*
 * Picks and shows a single article notification and schedules the background job that does it. A
 * NotificationJob run calls sendBestNotification, which gets scored rows for the enabled feeds
 * from the stats server through getScoredPlaces. It sorts them and hands the first unread, unsent
 * row to showNotification. That method builds open and dismiss intents and posts under one fixed
 * id, after an optional image download. sendPendingNotifications cancels jobs tagged
 * "NotificationJob", then either registers a push token or enqueues a new periodic job; settings
 * are shared through default SharedPreferences.
 */
package it.lannorio.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import it.lannorio.jobs.NotificationJob;
import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.R;
import it.lannorio.services.NotificationCancelService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.AppLogger;
import unnamed.AppNetworkManager;
import unnamed.Callback;
import unnamed.FeedInfoStore;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import unnamed.ContentManager;
import androidx.core.app.NotificationCompat;
import unnamed.NotificationItem;
import unnamed.RemoteConfigReader;
import unnamed.ScoredPlace;
import unnamed.SentNotifications;
import androidx.core.content.ContextCompat;

public class Notifications {
    public static void showNotification(Context context, final NotificationItem notificationItem ) {

        // The item is recorded as sent before anything is built, so later runs skip this link
        // through wasSent even if the method returns early because the manager is null.
        SentNotifications.getInstance().record(notificationItem);

        AppLogger.debug("NotificationJob", "sendNotification " + notificationItem.link);
        Intent openIntent; PendingIntent dismissIntent;

        // create intent to open app
        openIntent = new Intent(context, LannorioRssReaderActivity.class);
        openIntent.putExtra("link", notificationItem.link);
        openIntent.putExtra("title", notificationItem.title);
        openIntent.putExtra("newsfeed", notificationItem.newsfeed);
		// "ts" carries the moment the open intent was built, in milliseconds.
		openIntent.putExtra("ts", (new Date()).getTime());
        // nfname is added only when non-empty, the same test that picks the notification title
        // below.
        if( null != notificationItem.nfname && !notificationItem.nfname.isEmpty() ) {
            openIntent.putExtra("nfname", notificationItem.nfname);
        }
        if( null != notificationItem.mlink ) {
            openIntent.putExtra("mlink", notificationItem.mlink);
        }
        openIntent.putExtra("SOURCE", "notification");
        // Both pending intents use request code 0 with FLAG_UPDATE_CURRENT and FLAG_ONE_SHOT, so each
        // new notification replaces the previous intent's extras and a tap or dismiss fires only once.
        PendingIntent openPendingIntent = PendingIntent.getActivity(context, 0,
                openIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // create intent to dismiss notification
        Intent dismissIntentService = new Intent(context, NotificationCancelService.class);
        dismissIntentService.putExtra("title", notificationItem.title);
        dismissIntentService.putExtra("link", notificationItem.link);
        dismissIntentService.putExtra("newsfeed", notificationItem.newsfeed);
		if( null != notificationItem.nfname && !notificationItem.nfname.isEmpty() ) {
            dismissIntentService.putExtra("nfname", notificationItem.nfname);
        }
        dismissIntent = PendingIntent.getService(context, 0,
                dismissIntentService, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // notification channels from Android 8.0 on
            NotificationJob.createNotificationChannel(context);
        }


        // A stored value of -1 or less, or the missing-key default -1, falls back to the theme's
        // colorPrimaryDark resource, or to lightColorPrimary when the attribute does not resolve;
        // the result is passed to ContextCompat.getColor as a resource id.
        int themeColor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getInt("ThemePrimaryDarkColor", -1);
        if( themeColor <= -1) {
            TypedValue outValue = new TypedValue();
            boolean success = context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, outValue, true);
            if (success) {
                themeColor = outValue.resourceId;
            } else {
                themeColor = R.color.lightColorPrimary;
            }
        }

        // With nfname "Tech" the title is "Tech" and the text is the article title; with a null or
        // empty nfname both show the article title.
        String ntitle = (null != notificationItem.nfname && !notificationItem.nfname.isEmpty()) ?
                notificationItem.nfname : notificationItem.title.toString();

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "popular_article")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(ntitle)
                .setContentText(notificationItem.title)
                .setAutoCancel(true)
                .setContentIntent(openPendingIntent)
                .setDeleteIntent(dismissIntent)
                .setColor(ContextCompat.getColor(context, themeColor));

        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns without posting anything; the item was already recorded as sent above.
        if (null == manager) {
            AppLogger.debug("Notification", "Notify Manager is null");
            return;
        }

        // Only http or https image URLs start a download; a null or other URL goes straight to the
        // text-only fallback at the end.
        if ( null != notificationItem.imageUrl &&
             (notificationItem.imageUrl.startsWith("http://") ||
              notificationItem.imageUrl.startsWith("https://") )
        ) {
            Request httpRequest = null;
            // Request.Builder.url throws on a malformed URL; the error is logged and httpRequest
            // stays null, so the text-only fallback is used.
            try {
                httpRequest = new Request.Builder()
                              .url(notificationItem.imageUrl)
                              .build();
            } catch (Exception e) {
                AppLogger.error("Notifications", "Img url error ", e);
            }

            if( null != httpRequest ) {
                // A copy of the shared client with a 3-second connect timeout runs the download
                // asynchronously; the callbacks run on an OkHttp thread, and both the failure and
                // the response path still post the notification.
                AppNetworkManager.getInstance().getDefaultHttpClient(context).newBuilder()
                        .connectTimeout(3, TimeUnit.SECONDS)
                        .build()
                        .newCall(httpRequest).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(ntitle).bigText(notificationItem.title));
                        manager.notify(17001, builder.build());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // A non-2xx status or missing body gets the launcher icon and big text;
                        // otherwise the decoded image is both the large icon and the expanded
                        // picture, and bigLargeIcon(null) hides the large icon when expanded.
                        ResponseBody rb = response.body();
                        if (!response.isSuccessful() || rb == null) {

                            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                                    .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(ntitle).bigText(notificationItem.title));

                        } else {
                            Bitmap imageBitmap = BitmapFactory.decodeStream(rb.byteStream());
                            builder.setLargeIcon(imageBitmap)
                                    .setStyle(new NotificationCompat.BigPictureStyle()
                                            .bigPicture(imageBitmap)
                                            .bigLargeIcon(null)
                                            .setSummaryText(ntitle));
                        }
                        // Closed after the stream was decoded, releasing the connection.
                        response.close();
                        manager.notify(17001, builder.build());
                    }
                });
                // Posting is left to the callback, so the method returns before the image arrives.
                return;
            }
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(ntitle).bigText(notificationItem.title));
        // The fixed id 17001 makes each new notification replace the previous one instead of
        // stacking.
        manager.notify(17001, builder.build());
    }


    /**
     * Parses the "NotificationSetting" string preference as the job interval in hours, e.g. "12"
     * gives 12; a missing key reads "0" and gives 0, and non-numeric text also yields 0.
     */
    public static int getNotificationSetting( Context context ) {
        int ntime = 0;
        SharedPreferences sp_not = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            String jobInterval = sp_not.getString("NotificationSetting", "0");
            if ( null != jobInterval) {
                ntime = Integer.parseInt(jobInterval);
            }
        } catch (NumberFormatException ignore) { }
        return ntime;
    }

    /**
     * Blocking call that queries the stats server for the feeds whose keys are listed in enabled
     * and returns one ScoredPlace per returned row that has a score. It returns an empty list if
     * the client, store, feed map or enabled string is null, or if the stats URL does not start
     * with "http". On network or JSON errors it returns the rows collected up to that point.
     */
    public static ArrayList<ScoredPlace> getScoredPlaces(
            Context context, OkHttpClient httpClient, FeedInfoStore feedInfoStore, String enabled, long lastLoadTime
    ) {
        ArrayList<ScoredPlace> scoredPlaces = new ArrayList<ScoredPlace>();
        if( (null == httpClient) || (null == feedInfoStore) || (null == feedInfoStore.feeds)) {
            return scoredPlaces ;
        }
        if ( null == enabled ) {
            return scoredPlaces ;
        }

        // query stats server to update scores
        AppNetworkManager nwm = AppNetworkManager.getInstance();
        nwm.loadRemoteConfig(context);
        String baseurl = nwm.getStatsUrl();
        if( (null == baseurl) || !baseurl.startsWith("http")) {
            AppLogger.debug("getScoredPlaces", "Wrong address received from config " + baseurl );
            return scoredPlaces;
        }
        StringBuilder sb = new StringBuilder(baseurl + "/pa?app=");
        sb.append(context.getPackageName());
        // enabled is a comma-separated list of keys into feedInfoStore.feeds; unknown keys are skipped.
        String[] feedKeys = enabled.split(",");
        for (String feedKey : feedKeys) {
            String[] feedData = feedInfoStore.feeds.get(feedKey);
            if( null != feedData) {
                // Index 1 of the stored feed entry is used as the feed address.
                String thefeed = feedData[1];
                if( null != thefeed && !thefeed.isEmpty()) {
                    // For addresses wrapping another feed, the value of the url query parameter is
                    // sent instead of the wrapper address.
                    if( (thefeed.startsWith("http") || thefeed.startsWith("/feedapp")) ) {
                        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(thefeed);
                        if( sanitizer.hasParameter("url") ) {
                            thefeed = sanitizer.getValue("url");
                        }
                        else {
                            int ixfeedparm = thefeed.indexOf("feedapp?url=");
                            if(ixfeedparm > 0) {
                                thefeed = thefeed.substring(ixfeedparm + 12);
                            }
                        }
                    }
                    try {
                        sb.append("&f=").append(URLEncoder.encode(thefeed, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        // Uses the overload that encodes with the platform default charset.
                        sb.append("&f=").append(URLEncoder.encode(thefeed ));
                    }
                }
            }
        }
        AppLogger.debug("NotificationJob", "getScoredPlaces Url " + sb.toString() );
        try {
            Request httpRequest = new Request.Builder().url( sb.toString() ).build();
            // execute is synchronous, so this must run off the main thread, as it does inside the
            // worker.
            ResponseBody rb = httpClient.newCall(httpRequest).execute().body();
            if( null != rb ) {
                // The whole body is read as text; a body that is not a JSON array raises
                // JSONException and ends parsing.
                String rb_json = rb.string();
                rb.close();
                JSONArray rows = new JSONArray(rb_json);
                for (int k = 0; k < rows.length(); k++) {
                    JSONObject row = rows.getJSONObject(k);
                    if( row.has("date")) {
                        long jRowDate = row.getLong("date");
                        // lastLoadTime is a local copy; the caller takes the oldest date from the
                        // returned rows itself.
                        if (jRowDate < lastLoadTime) {
                            lastLoadTime = jRowDate;
                        }
                    }
                    // Each ScoredPlace keeps the enabled string, the score and the full row, and
                    // sendBestNotification later turns the row into a NotificationItem.
                    if( row.has("score") ) {
                        int score = row.getInt("score");
                        scoredPlaces.add(new ScoredPlace(enabled, score, row));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch( JSONException e ) {
            e.printStackTrace();
        }
        return scoredPlaces;
    }

    /**
     * Returns success only when a notification was handed to showNotification; no candidates, all
     * candidates filtered, or an exception while parsing or showing gives failure.
     */
    public static ListenableWorker.Result sendBestNotification(Context context, OkHttpClient httpClient){

        // prepare to parse our json
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class,
                new JsonDeserializer<Date>() {
                    @Override
                    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    {
                        // epoch seconds to Date
                        return new Date(json.getAsJsonPrimitive().getAsLong() * 1000L);
                    }
                });

        builder.registerTypeAdapter(CharSequence.class,
                new JsonDeserializer<CharSequence>() {
                    @Override
                    public CharSequence deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    {
                        // Fills CharSequence-typed fields from JSON primitives as Strings.
                        return json.getAsJsonPrimitive().getAsString();
                    }
                });
        Gson gson = builder.create();

        // get enabled feeds
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A null value makes getScoredPlaces return an empty list, so the run ends in failure.
        String feedStr = sharedPrefs.getString("EnabledFEEDS", null);


        FeedInfoStore feedInfoStore = new FeedInfoStore(context);
        // get score data from stats server
        long lastLoadTime = (new Date()).getTime() / 1000L;
        ArrayList<ScoredPlace> scoredPlaces = getScoredPlaces(context, httpClient, feedInfoStore, feedStr, lastLoadTime);
        // lower lastLoadTime to the oldest candidate date
        for (ScoredPlace scoredPlace : scoredPlaces) {
            // Rows without a date default to the current value and leave it unchanged.
            long jRowDate = scoredPlace.json.optLong("date", lastLoadTime);
            if (jRowDate < lastLoadTime) {
                lastLoadTime = jRowDate;
            }
        }

        // send notification data
        NotificationItem notificationItem;
        if (scoredPlaces.size() > 0) {
            ContentManager notificationFilter = ContentManager.getInstance();
            // Read state is loaded from the oldest candidate's date on; the value is in seconds, so
            // it is scaled back to milliseconds.
            notificationFilter.refreshFromDate(new Date(lastLoadTime * 1000L));
            SentNotifications sentNotifications = SentNotifications.getInstance();

            // sort the candidates
            Collections.sort(scoredPlaces);

            // push the first record that is neither filtered nor already sent
            for (int k = 0; k < scoredPlaces.size(); ++k) {
                JSONObject candidate = scoredPlaces.get(k).json;
                // is this thing not already sent
                if( candidate.has("link") ) {
                    try {
                        String link = candidate.getString("link");
                        // Skips links the content manager reports as read and links
                        // showNotification already recorded as sent.
                        if( !notificationFilter.isRead(link) && !sentNotifications.wasSent(link)) {
                            notificationItem = gson.fromJson(candidate.toString(), NotificationItem.class);
                            AppLogger.debug("NotificationJob",
                                    "Send Notification score " + scoredPlaces.get(k).score + " url " + link );
                            showNotification(context, notificationItem);
                            return ListenableWorker.Result.success();
                        }
                    } catch (Exception ie) {
                        ie.printStackTrace();
                        return ListenableWorker.Result.failure();
                    }
                }
            }
        }
        return ListenableWorker.Result.failure();
    }

	/**
	 * Each call enqueues a new request; sendPendingNotifications cancels work tagged
	 * "NotificationJob" before reaching here.
	 */
	public static void scheduleNotificationJob(Context context, int ntime) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        boolean notificationsEnabled = context.getResources().getBoolean(R.bool.enableNotifications);
        // Nothing is enqueued when the enableNotifications resource is false or ntime is negative.
        if(!notificationsEnabled || (ntime < 0)) {
            return;
        }

        // The listed intervals repeat every ntime hours with a one-hour flex window; any other
        // value, including the default 0, gets 24 hours.
        if( (ntime == 4) || (ntime == 8) || (ntime == 12) || (ntime == 24) || (ntime == 48) ) {
            WorkManager.getInstance(context).enqueue(
                    new PeriodicWorkRequest.Builder(
                            NotificationJob.class
                            ,ntime
                            ,TimeUnit.HOURS
                            ,1
                            ,TimeUnit.HOURS)
                            .setConstraints(constraints).addTag("NotificationJob")
                            .build()
            );
        }
        else {
            WorkManager.getInstance(context).enqueue(
                    new PeriodicWorkRequest.Builder(
                            NotificationJob.class
                            ,24
                            ,TimeUnit.HOURS
                            ,1
                            ,TimeUnit.HOURS)
                            .setConstraints(constraints).addTag("NotificationJob")
                            .build()
            );
        }
    }

    /**
     * Reschedules notifications from the current setting. Tagged jobs are cancelled first. With a
     * push URL, the token callbacks decide between registering a token and scheduling the job;
     * otherwise the periodic job is enqueued directly.
     */
    public static void sendPendingNotifications( Context context ) {

        final int ntime = getNotificationSetting(context);

        // cancel pending scheduled notification jobs
        WorkManager.getInstance(context).cancelAllWorkByTag("NotificationJob");

        AppNetworkManager nwm = AppNetworkManager.getInstance();
        final RemoteConfigReader remote_config = RemoteConfigReader.getInstance(context);
        if( null != nwm.getPushUrl() ) {

            // onEvent(String) registers a non-empty token, while the no-argument onEvent schedules
            // the periodic job instead.
            remote_config.fetchInstanceId(context, new Callback() {
                @Override
                public void onEvent(String regId) {
                    if( !"".equals(regId) ) {
                        registerFcmToken( context, regId, ntime );
                    }
                }
                @Override
                public void onEvent() {
                    scheduleNotificationJob(context, ntime);
                }
            } );
        }
        else {
            // push not activated, schedule the notification job
            scheduleNotificationJob(context, ntime);
        }
    }

    // send the token to the server when token, notification setting or time of day changed
    public static void registerFcmToken(
            Context context, String regId, int ntime
    ) {
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Minutes since midnight, e.g. 14:30 gives 870.
        int timeOfDay = hour * 60 + minute;

        String prev_token = sharedPrefs.getString("PUSH_token", null);

        // if something has changed send new token
        if ( !regId.equals(prev_token)
             || (  sharedPrefs.getInt("PUSH_not", -2) != ntime) ||
                Math.abs( sharedPrefs.getInt("PUSH_time_of_day", -200) - timeOfDay ) > 75 ) {
            AnalyticsTracker.sendRegistration(
                    context,
                    "FCM",
                    regId,
                    ntime,
                    prev_token,
                    timeOfDay,
                    sharedPrefs
            );
        }
    }
}
