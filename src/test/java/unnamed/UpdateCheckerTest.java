/*
 * Tests UpdateChecker, which the reader activity starts on launch. A background thread asks a
 * fixed host for the latest version, and a newer one brings up a dialog whose positive button
 * opens the store page. The time of the check goes into the activity's preferences as
 * lastUpdateTime, and later checks within 48 hours are skipped. The fixed host is sent to a local
 * StandInServer by an OkHttp interceptor on the cached 5-second clients. startServer and stop are
 * static and idempotent about the routing, so other tests can reuse them.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.HashMap;

import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.R;
import it.lannorio.newsengine.TestServer;
import it.lannorio.utils.ChangelogHelper;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the update check at start (newer version -> dialog with the store link) and its 48-hour throttle. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private StandInServer server;

    /**
     * Written by the test thread and read inside the interceptor on the HTTP call's thread, hence
     * volatile; null makes the redirected calls fail at once.
     */
    private static volatile HttpUrl versionHost;

    /**
     * The app's clients for the timeout the checker uses (5 s) send its fixed host to the stand-in
     * server (or fail the call when none runs); every client put there gets this rule, so a client
     * that a background load builds at the same time gets it too.
     */
    static class RoutedClients extends HashMap<Long, OkHttpClient> {
        @Override
        public OkHttpClient put(Long timeout, OkHttpClient client) {
            // Only the 5000 ms client is wrapped; clients for other timeouts are stored unchanged.
            return super.put(timeout, timeout != 5000L ? client : client.newBuilder().addInterceptor(chain -> {
                Request request = chain.request();
                // Requests to other hosts pass through untouched.
                if (!request.url().host().equals("news-cdn.example")) {
                    return chain.proceed(request);
                }
                HttpUrl target = versionHost;
                if (target == null) {
                    throw new IOException("no stand-in server for news-cdn.example");
                }
                // Keeps the path and query, replacing only the host and port with those of the
                // running server.
                HttpUrl url = request.url().newBuilder().host(target.host()).port(target.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }).build());
        }
    }

    /** Starts the server, routes the checker's host to it, and keeps the changelog dialog away. */
    public static StandInServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);
        StandInServer server = TestServer.start(0);
        versionHost = HttpUrl.get(server.getBaseUrl());
        AppNetworkManager network = AppNetworkManager.getInstance();
        // The routing map is installed once. The 5-second client is then built through put, so it
        // carries the interceptor from the start.
        if (!(network.clientCache instanceof RoutedClients)) {
            network.clientCache = new RoutedClients();
            network.getHttpClient(app, 5000);
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ChangelogHelper.LAST_VERSION_KEY, "1.7.0").commit();
        return server;
    }

    public static void stop(StandInServer server) {
        // Cleared before the server stops, so a late version request fails with IOException
        // instead of reaching a closed port.
        versionHost = null;
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    private long versionChecks() {
        // Counts only version requests for this package; the activity's feed requests reach the
        // same server.
        return server.getRequests().stream().filter(r -> r.startsWith("GET /appver?appname=it.lannorio.altrastampa")).count();
    }

    private static AlertDialog updateDialog(Context context) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns the latest dialog only if its title is the update title, so any other dialog
        // counts as none.
        return dialog != null && context.getString(R.string.UpdateCheckTitle).equals(shadowOf(dialog).getTitle().toString())
                ? dialog : null;
    }

    private static void finish(UpdateChecker checker) throws InterruptedException {
        // Waits up to 30 s for the check thread, then idles the main looper so a result posted
        // from that thread is handled.
        checker.updateThread.join(30000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionOffersTheStorePage() {
        // The server reports a version that the checker treats as newer.
        server.setLatestVersion(32);
        LannorioRssReaderActivity activity = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup().get();
        // The check runs on its own thread, so the test polls until the dialog shows.
        assertTrue(TestServer.waitFor(() -> updateDialog(activity) != null, 30000));

        updateDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=it.lannorio.altrastampa",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void checksAtMostEvery48HoursAcrossLaunches() throws Exception {
        LannorioRssReaderActivity activity = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup().get();
        finish(activity.updateChecker);
        assertEquals(1, versionChecks());
        assertNull("same version: no dialog", updateDialog(activity));

        // the next launch reads the time of the last check from the activity's preferences
        UpdateChecker nextLaunch = new UpdateChecker(activity);
        // The first launch has just written lastUpdateTime, so no thread is started.
        nextLaunch.checkForUpdate();
        assertNull(nextLaunch.updateThread);

        long hour = 3600 * 1000L;
        // 47 hours is still inside the 48-hour window.
        activity.getPreferences(0).edit().putLong("lastUpdateTime", System.currentTimeMillis() - 47 * hour).commit();
        nextLaunch = new UpdateChecker(activity);
        nextLaunch.checkForUpdate();
        assertNull(nextLaunch.updateThread);

        // 49 hours later it checks again; a newer version found while the screen is paused
        // (its handler cleared) shows no dialog
        activity.getPreferences(0).edit().putLong("lastUpdateTime", System.currentTimeMillis() - 49 * hour).commit();
        server.setLatestVersion(32);
        nextLaunch = new UpdateChecker(activity);
        // With the handler cleared, the check still requests the version and refreshes
        // lastUpdateTime, but it shows no dialog.
        nextLaunch.clearHandler();
        nextLaunch.checkForUpdate();
        finish(nextLaunch);
        assertEquals(2, versionChecks());
        assertNull(updateDialog(activity));
        assertTrue(activity.getPreferences(0).getLong("lastUpdateTime", 0) > System.currentTimeMillis() - hour);
    }
}
