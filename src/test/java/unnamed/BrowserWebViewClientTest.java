/*
 * Drives the BrowserWebViewClient attached to the reader activity's WebView by calling
 * shouldOverrideUrlLoading directly. A false return lets the WebView load the URL itself; true
 * means the client handled or blocked it. Links the client hands off are checked through the
 * intents queued on the activity's shadow and through toasts. setUp seeds the shared blacklist
 * with one domain and starts the test content server, whose pages count as ordinary web links.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.TestServer;
import stubs.server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5, links in the article page: the app's BrowserWebViewClient on the article WebView. */
@RunWith(RobolectricTestRunner.class)
public class BrowserWebViewClientTest {

    private StandInServer server;
    private LannorioRssReaderActivity activity;
    private BrowserWebViewClient client;
    private ShadowActivity started;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);
        // A mutable list holding one domain; the blocking test checks that subdomains of it match
        // but a longer host that merely begins with it does not.
        AppNetworkManager.getInstance().blackList = new ArrayList<>(Collections.singletonList("malicious.example"));
        server = TestServer.start(0);
        activity = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup().get();
        // Taken from the WebView's shadow, so the tests call the very client the activity
        // installed.
        client = (BrowserWebViewClient) shadowOf(activity.webView).getWebViewClient();
        started = shadowOf(activity);
        // Drops intents started during activity setup, so each getNextStartedActivity below sees
        // only what a navigation launched.
        started.clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the WebView asks for a navigation (API 24+): the URL and whether the user tapped it. */
    private boolean navigate(String url, boolean tapped) {
        // A main-frame GET with no redirect and no headers, so only the URL and the gesture flag
        // vary between calls.
        return client.shouldOverrideUrlLoading(activity.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return tapped; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void tappedLinksGoToMailYouTubeAndStoreWebLinksLoadInPlace() {
        assertFalse(activity.itemStale);
        // A tapped link to the server's own page loads in place and starts nothing, but it marks
        // the current item stale.
        assertFalse(navigate(server.getBaseUrl() + "/a/article.html?id=other", true));
        assertNull(started.getNextStartedActivity());
        assertTrue(activity.itemStale);

        // The mailto address becomes the EXTRA_EMAIL array and the subject query parameter becomes
        // EXTRA_SUBJECT of an ACTION_SEND intent.
        assertTrue(navigate("mailto:desk@example.com?subject=Hello", true));
        Intent mail = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"desk@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertTrue(navigate("https://www.youtube.com/watch?v=abc", true));
        assertEquals("https://www.youtube.com/watch?v=abc", started.getNextStartedActivity().getDataString());

        assertTrue(navigate("https://play.google.com/store/apps/details?id=com.example.app", true));
        assertEquals("market://details?id=com.example.app", started.getNextStartedActivity().getDataString());

        // no app for YouTube: a toast instead of a crash
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity fail when no app resolves the intent; the
        // client still returns true and shows the URL in a toast.
        assertTrue(navigate("https://m.youtube.com/watch?v=abc", true));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("https://m.youtube.com/watch?v=abc"));
    }

    @Test
    public void blacklistedFileAndUnknownSchemesAreBlocked() {
        // The listed domain and its subdomains are blocked whether or not the user tapped.
        assertTrue(navigate("http://www.malicious.example/page", true));
        assertTrue(navigate("https://malicious.example/", false));
        // malicious.example.org is a different host, so it loads normally.
        assertFalse(navigate("http://malicious.example.org/", true));
        // file: and intent: links are blocked even when tapped.
        assertTrue(navigate("file:///data/data/secret.html", true));
        assertTrue(navigate("intent://scan/#Intent;scheme=zxing;end", true));
        // without a tap only http(s) loads: a mail link from a script opens nothing
        assertTrue(navigate("mailto:desk@example.com", false));
        // An http link without a tap still loads in the WebView.
        assertFalse(navigate(server.getBaseUrl() + "/a/amp.html", false));
        assertNull(started.getNextStartedActivity());

        // the pre-API 24 callback: the same rules, and a missing URL is left to the WebView
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://ads.malicious.example/"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "file:///android_asset/x.html"));
        // A null URL returns false, so the WebView handles the navigation itself.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, (String) null));
    }
}
