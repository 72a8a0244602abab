/*
 * Covers the periodic notification job, the notification it posts, the tap and dismiss intents,
 * the push service, and the choice of which article to notify. setUp clears the SentNotifications
 * and ContentManager singletons, empties Realm's static STORES map through reflection, clears the
 * recorded analytics events and resets the Italian feed list, so each test begins from the same
 * state. TestServer.startRoutingAll sends every request made by the default HTTP client to the
 * local server. Tests call Notifications' static entry points, read enqueued work back from
 * WorkManager's database, and use TestServer.waitFor wherever work finishes on another thread and
 * posts back to the main looper.
 */
package it.lannorio.notifications;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.startup.AppInitializer;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkManagerInitializer;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import io.realm.Realm;
import it.lannorio.FCMService;
import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.TestServer;
import it.lannorio.services.NotificationCancelService;
import okhttp3.OkHttpClient;
import stubs.server.StandInServer;
import unnamed.AppNetworkManager;
import unnamed.ArticleItem;
import unnamed.ContentManager;
import unnamed.FeedInfoStore;
import unnamed.NotificationItem;
import unnamed.ReadItem;
import unnamed.SentNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9 (notifications) and the rules it rests on: the job's interval, the choice of the article. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Article links in the server's feeds are this prefix plus an id. Host and port are rewritten
     * to the local server by the routing client, whatever port it was given.
     */
    static final String ARTICLE = "http://127.0.0.1:8321/a/article.html?id=";

    Application app;
    StandInServer server;
    NotificationManager manager;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // WorkManager is set up only when it is not yet initialised, doing by hand what the host's
        // startup provider would do.
        if (!WorkManager.isInitialized()) {
            AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);
        }
        server = TestServer.startRoutingAll();
        SentNotifications.instance = null;
        ContentManager.instance = null;
        // Realm keeps open stores in a private static map; emptying it makes each test open its
        // Realms anew instead of reusing one from an earlier test.
        Field stores = Realm.class.getDeclaredField("STORES");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
        // Cleared so that the dismiss assertion can only see events logged during this test.
        FirebaseAnalytics.getInstance(app).loggedEvents.clear();
        new FeedInfoStore(app).resetFeedsForLanguage("it");
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void periodicJobNotifiesBestArticleAndDismissIsLogged() throws Exception {
        // A setting of "4" must produce a 4-hour period: 4 × 3600 × 1000 = 14,400,000 ms.
        prefs().edit().putString("NotificationSetting", "4").commit();
        AppNetworkManager.getInstance().pushUrl = null;
        Notifications.sendPendingNotifications(app);
        WorkSpec job = enqueuedJob();
        assertEquals("it.lannorio.jobs.NotificationJob", job.workerClassName);
        assertEquals(4 * 3600 * 1000L, job.intervalDuration);

        // The parameters reuse the enqueued job's id. Runnable::run, passed as the executor, runs
        // any task the worker hands to it on the calling thread.
        WorkerParameters params = new WorkerParameters(UUID.fromString(job.id), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        // The default factory builds the worker from its class name, just as WorkManager would for
        // the enqueued spec.
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, job.workerClassName, params);
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get());

        // The notification may be posted after startWork returns, so the main looper is idled for
        // up to 10 s until id 17001 appears.
        assertTrue(TestServer.waitFor(() -> notifications.getNotification(17001) != null, 10000));
        Notification n = notifications.getNotification(17001);
        assertEquals("popular_article", n.getChannelId());
        assertNotNull(manager.getNotificationChannel("popular_article"));
        // The big-picture template is used here, while the image-less item in the next test gets
        // the big-text template.
        assertEquals("android.app.Notification$BigPictureStyle", n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Notizie Sport", n.extras.getString(Notification.EXTRA_TITLE));
        // The tap intent carries sport-1, the article the job picked from the server's feeds.
        assertEquals(ARTICLE + "sport-1", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("link"));

        Intent dismiss = shadowOf(n.deleteIntent).getSavedIntent();
        // Running the delete intent through NotificationCancelService is what records the
        // "My_Notif_Dismiss" analytics event.
        Robolectric.buildIntentService(NotificationCancelService.class, dismiss).create().handleIntent();
        assertTrue(FirebaseAnalytics.getInstance(app).loggedEvents.contains("My_Notif_Dismiss"));
    }

    @Test
    public void notificationWithoutImageShowsTextAndTapOpensArticle() {
        // No image is set on this item, which is why the expected template is big text.
        NotificationItem item = new NotificationItem();
        item.link = ARTICLE + "mondo-2";
        item.title = "Mondo due";
        item.newsfeed = "mondo";
        Notifications.showNotification(app, item);
        Notification n = notifications.getNotification(17001);
        assertEquals("android.app.Notification$BigTextStyle", n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Mondo due", n.extras.getString(Notification.EXTRA_TITLE));

        LannorioRssReaderActivity activity = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup().get();
        // a launch intent with null fields (no title, no feed) opens nothing
        Intent broken = new Intent(app, LannorioRssReaderActivity.class).putExtra("link", item.link).putExtra("ts", 1L);
        activity.onNewIntent(broken);
        assertNull(activity.currentItem);

        activity.onNewIntent(shadowOf(n.contentIntent).getSavedIntent());
        // The notification's own intent switches the activity to view mode 1 and opens the
        // notified link.
        assertEquals(1, activity.viewMode);
        assertEquals(item.link, activity.currentItem.link);
    }

    @Test
    public void newerNotificationOpensAndDismissesItsOwnArticle() {
        // Both are posted under id 17001, so the second replaces the first. Its tap and dismiss
        // intents must both carry sport-1, the link of the later item.
        for (String id : new String[]{"mondo-2", "sport-1"}) {
            NotificationItem item = new NotificationItem();
            item.link = ARTICLE + id;
            item.title = id;
            item.newsfeed = "mondo";
            Notifications.showNotification(app, item);
        }
        Notification n = notifications.getNotification(17001);
        assertEquals(ARTICLE + "sport-1", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("link"));
        assertEquals(ARTICLE + "sport-1", shadowOf(n.deleteIntent).getSavedIntent().getStringExtra("link"));
    }

    @Test
    public void pushMessageChecksArticlesAndNewTokenRegisters() {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        // An unrecognised action records nothing, while "check_popular_art" runs the article
        // choice and records sport-1 as sent.
        service.onMessageReceived(message("action", "something_else"));
        assertTrue(SentNotifications.getInstance().links.isEmpty());
        service.onMessageReceived(message("action", "check_popular_art"));
        assertEquals(Arrays.asList(ARTICLE + "sport-1"), SentNotifications.getInstance().links);

        // The new token is stored under PUSH_token and sent to the register endpoint with type
        // FCM. Both happen off the test thread, hence the wait.
        service.onNewToken("token-t5");
        assertTrue(TestServer.waitFor(() -> "token-t5".equals(prefs().getString("PUSH_token", null)), 10000));
        assertTrue(server.getRegistrations().stream()
                .anyMatch(r -> "FCM".equals(r.get("type")) && "token-t5".equals(r.get("token"))));
    }

    @Test
    public void jobIntervalFollowsNotificationSetting() throws Exception {
        AppNetworkManager.getInstance().pushUrl = null;
        // Each pair is setting and expected hours: "8" gives 8 × 3,600,000 = 28,800,000 ms. "6"
        // and "abc" both give 24 h, and "-1" leaves no enqueued job, which enqueuedJob reports as
        // null.
        String[][] cases = {{"8", "8"}, {"48", "48"}, {"6", "24"}, {"abc", "24"}, {"-1", null}};
        for (String[] c : cases) {
            prefs().edit().putString("NotificationSetting", c[0]).commit();
            Notifications.sendPendingNotifications(app);
            WorkSpec job = enqueuedJob();
            // The setting string is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1] == null ? null : Long.parseLong(c[1]) * 3600 * 1000L,
                    job == null ? null : job.intervalDuration);
        }
    }

    @Test
    public void bestArticleSkipsReadAndSentOnes() {
        // the best article was read an hour ago, in an earlier run of the app: the read state must be
        // loaded from the oldest candidate's date, not from now
        ArticleItem read = new ArticleItem();
        // sport-1 is the article the job would otherwise choose. Marking it read and moving its
        // read record one hour back makes it a read entry from an earlier run.
        read.link = ARTICLE + "sport-1";
        read.title = "read";
        ContentManager.getInstance().markRead(read);
        ReadItem.getRealm().where(ReadItem.class).equalTo("link", read.link).findFirst().publishedAt =
                new Date(System.currentTimeMillis() - 3600 * 1000L);

        OkHttpClient client = AppNetworkManager.getInstance().getDefaultHttpClient(app);
        // Two runs send italia-1 and then mondo-1: sport-1 is skipped as read, and italia-1 is not
        // sent again on the second run.
        assertEquals(ListenableWorker.Result.success(), Notifications.sendBestNotification(app, client));
        assertEquals(ListenableWorker.Result.success(), Notifications.sendBestNotification(app, client));
        assertEquals(Arrays.asList(ARTICLE + "italia-1", ARTICLE + "mondo-1"), SentNotifications.getInstance().links);

        // no enabled feeds: nothing to ask for, nothing sent
        prefs().edit().remove("EnabledFEEDS").commit();
        // With the enabled-feeds preference removed, the run reports failure and the sent list
        // keeps its two entries.
        assertEquals(ListenableWorker.Result.failure(), Notifications.sendBestNotification(app, client));
        assertEquals(2, SentNotifications.getInstance().links.size());
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Builds a push message whose data holds a single key/value pair. The sender name is
     * arbitrary.
     */
    static RemoteMessage message(String key, String value) {
        return new RemoteMessage.Builder("sender").setData(Collections.singletonMap(key, value)).build();
    }

    /** The NotificationJob request left enqueued, or null (the database is read off the main thread). */
    WorkSpec enqueuedJob() throws Exception {
        // Returns the first ENQUEUED request with the "NotificationJob" tag. supplyAsync runs the
        // DAO read on a pool thread, and get blocks until it completes.
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag("NotificationJob").get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                return CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(app).getWorkDatabase()
                        .workSpecDao().getWorkSpec(info.getId().toString())).get();
            }
        }
        // Null when nothing with that tag is enqueued, as for the "-1" setting.
        return null;
    }
}
