/*
 * Robolectric tests that start LannorioRssReaderActivity against a local StandInServer, click a
 * row of the first tab, and check the article pane through the WebView's Robolectric shadow.
 * Before each test, setUp resets the ContentManager singleton and empties the Realm store, so read
 * and history state from one test never reaches the next. A test then calls startApp and open. The
 * row lookup returns null until the RecyclerView has bound the row, which lets TestServer.waitFor
 * poll it rather than fail early. Assertions read what the WebView was last asked to load, the
 * settings it holds, and the intents the activity started.
 */
package it.lannorio.newsengine;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import CustomWebView.MyWebView;
import CustomWebView.MyWebViewAPI19;
import io.realm.Realm;
import stubs.server.StandInServer;
import unnamed.ContentManager;
import unnamed.NewsItemData;
import unnamed.ReadItem;
import unnamed.WebViewPool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: opening an item from a list row, and the article pane's actions. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private StandInServer server;
    private LannorioRssReaderActivity activity;

    @Before
    public void setUp() throws Exception {
        // WorkManager is initialized by hand through androidx.startup before the activity is built
        // in each test.
        AppInitializer.getInstance(RuntimeEnvironment.getApplication())
                .initializeComponent(WorkManagerInitializer.class);
        // Cleared so this test does not reuse the ContentManager that an earlier test left in the
        // static field.
        ContentManager.instance = null;
        // the Realm stand-in's rows live in a static map: start each test with an empty History
        Field stores = Realm.class.getDeclaredField("STORES");
        // STORES is private, so it is opened by reflection, and it is static, hence get(null)
        // below.
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
        server = TestServer.start(0);
    }

    @After
    public void tearDown() {
        // Stops this test's server, so the next setUp starts its own.
        server.stop();
    }

    /** Starts the app on the stand-in server and waits for the first tab's rows. */
    private List<NewsItemData> startApp() {
        // setup() drives the activity to the resumed state, but rows arrive later from the server,
        // hence the wait of up to 20 seconds for row 0.
        activity = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> row(0) != null, 20000));
        // The first tab's items, in the order its rows show them; find and open rely on an item's
        // index being its row position.
        return activity.feedCollection.feeds.get(0).result.items;
    }

    /**
     * Returns the index of the first item the predicate accepts, scanning from 0; with no match it
     * throws, so the test fails instead of getting -1.
     */
    private int find(Predicate<NewsItemData> test) {
        List<NewsItemData> items = activity.feedCollection.feeds.get(0).result.items;
        for (int i = 0; i < items.size(); i++) {
            if (test.test(items.get(i))) {
                return i;
            }
        }
        throw new AssertionError("no such row");
    }

    /** Clicks the row as the user does (RecyclerView row -> FeedItemListener.onOpen -> showEntry). */
    private void open(int pos) {
        // The row may not be bound yet, so this waits up to 5 seconds before clicking.
        assertTrue(TestServer.waitFor(() -> row(pos) != null, 5000));
        row(pos).performClick();
        // Idling the main looper runs the work the click posted, so the article is showing when
        // open returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int pos) {
        // Pager pages are tagged with their position. Each step yields null while the page, its
        // list or the holder is not there yet.
        View page = activity.viewPager.findViewWithTag(activity.viewPager.getCurrentItem());
        RecyclerView list = page == null ? null : page.findViewById(R.id.list);
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(pos);
        return holder == null ? null : holder.itemView;
    }

    private int titleColor(int pos) {
        // Current text color of the row title, used to tell a read row from an unread one.
        return ((TextView) row(pos).findViewById(R.id.item_title)).getCurrentTextColor();
    }

    private ShadowWebView web() {
        return shadowOf(activity.webView);
    }

    @Test
    public void openItemShowsArticleMarksReadAndAddsToHistory() {
        List<NewsItemData> items = startApp();
        // Needs an item with both content and an AMP link, so the pane is built from the stored
        // content and links to the AMP page.
        int pos = find(i -> i.content != null && i.ampLink != null);
        NewsItemData item = items.get(pos);
        // A second row, 1 when the chosen one is row 0 and 0 otherwise, which must keep the unread
        // color.
        int other = pos == 0 ? 1 : 0;
        // Taken before opening, while the row is still unread.
        int unreadColor = titleColor(pos);
        open(pos);

        // viewMode 1 is the article pane; the back test expects 0 once the article closes.
        assertEquals(1, activity.viewMode);
        ShadowWebView.LoadDataWithBaseURL page = web().getLastLoadDataWithBaseURL();
        // The page is given as data with base URL LANNORIO and the AMP link as history URL. Its
        // title, source line and read-on-site link all point to the AMP link.
        assertEquals("LANNORIO", page.baseUrl);
        assertEquals(item.ampLink, page.historyUrl);
        String ampLink = "<a href=\"" + item.ampLink + "\">";
        assertTrue(page.data.contains("<h2>" + ampLink + item.title + "</a></h2>"));
        assertTrue(page.data.contains(activity.getString(R.string.Source) + ": " + ampLink));
        assertTrue(page.data.contains(item.content));
        assertTrue(page.data.contains(ampLink + activity.getString(R.string.ReadOnSite) + "</a>"));

        // Opening marks the item read by its link, recolors only its own row, and stores a History
        // row carrying the item's title.
        assertTrue(ContentManager.getInstance().isRead(item.link));
        assertNotEquals(unreadColor, titleColor(pos));
        assertEquals(unreadColor, titleColor(other));
        ReadItem history = ReadItem.getRealm().where(ReadItem.class).equalTo("link", item.link).findFirst();
        assertNotNull(history);
        assertEquals(item.title, history.getTitle());
    }

    @Test
    public void itemWithoutContentShowsSummaryThenThePage() {
        List<NewsItemData> items = startApp();
        int pos = find(i -> i.ampLink != null);
        NewsItemData item = items.get(pos);
        // Without content the pane falls back to the summary, still loaded as data.
        item.content = null;
        open(pos);
        assertTrue(web().getLastLoadDataWithBaseURL().data.contains(item.summary));

        activity.closeArticle();
        // With neither content nor summary the URL itself is loaded, AMP link first, and it is
        // sent with an X-Requested-With header.
        item.summary = null;
        open(pos);
        assertEquals(item.ampLink, web().getLastLoadedUrl());
        assertTrue(web().getLastAdditionalHttpHeaders().containsKey("X-Requested-With"));

        activity.closeArticle();
        // With pref_prefer_amp off, the same item loads its plain link instead. commit() writes at
        // once, so the next open reads the new value.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pref_prefer_amp", false).commit();
        open(pos);
        assertEquals(item.link, web().getLastLoadedUrl());
    }

    @Test
    public void articleActions() {
        // Images are set to N before the activity starts, so the article opens with automatic
        // image loading off.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("ImagesDownload", "N").commit();
        NewsItemData item = startApp().get(0);
        open(0);
        ShadowActivity shadowActivity = shadowOf(activity);

        // One plus click and then two minus clicks must leave the text zoom below where it began.
        int zoom = activity.webView.getSettings().getTextZoom();
        activity.fabFontPlus.performClick();
        assertTrue(activity.webView.getSettings().getTextZoom() > zoom);
        activity.fabFontMinus.performClick();
        activity.fabFontMinus.performClick();
        assertTrue(activity.webView.getSettings().getTextZoom() < zoom);

        // The browser button starts ACTION_VIEW on the item's link.
        activity.fabBrowser.performClick();
        Intent browser = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(item.link, browser.getDataString());

        activity.fabShare.performClick();
        // Share goes through a chooser; the ACTION_SEND intent is the one inside EXTRA_INTENT, and
        // its text starts with the link.
        Intent share = shadowActivity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(item.link));

        assertFalse(activity.webView.getSettings().getLoadsImagesAutomatically());
        // Loading images turns automatic loading on and reloads the page exactly once.
        activity.onOptionsItemSelected(new RoboMenuItem(10)); // MENU_LOAD_IMAGES
        assertTrue(activity.webView.getSettings().getLoadsImagesAutomatically());
        assertEquals(1, web().getReloadInvocations());

        // fabMain is clicked before star and again before read later; afterwards both flags must
        // be set for the item's link and date.
        activity.fabMain.performClick();
        activity.fabStar.performClick();
        assertTrue(ContentManager.getInstance().isStarred(item.link, item.date));
        activity.fabMain.performClick();
        activity.fabReadLater.performClick();
        assertTrue(ContentManager.getInstance().isSaved(item.link, item.date));
    }

    @Test
    public void backGoesThroughWebHistoryThenClosesTheArticle() {
        startApp();
        open(0);
        // Two history entries, the opened article and a linked page, give the WebView a page to go
        // back to.
        web().pushEntryToHistory(web().getLastLoadDataWithBaseURL().historyUrl);
        web().pushEntryToHistory(server.getBaseUrl() + "/a/article.html?id=linked");

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The first Back is consumed by one goBack and the article stays open. With the first
        // entry now current, the second Back closes it, returns to viewMode 0 and loads
        // about:blank.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web().getGoBackInvocations());
        assertEquals(1, activity.viewMode);

        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals(0, activity.viewMode);
        assertEquals("about:blank", web().getLastLoadedUrl());
    }

    @Test
    public void dragOffersEachMoveToTheNestedParentOnce() {
        startApp();
        // Checks both the view WebViewPool picks for the running release and an explicit
        // MyWebViewAPI19.
        for (MyWebView page : new MyWebView[] {WebViewPool.obtain(activity), new MyWebViewAPI19(activity)}) {
            List<Integer> offered = new ArrayList<>();
            // A parent that accepts every nested scroll and records the vertical distance it is
            // offered as unconsumed.
            FrameLayout parent = new FrameLayout(activity) {
                @Override
                public boolean onStartNestedScroll(View child, View target, int axes) {
                    return true;
                }

                @Override
                public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
                    offered.add(dyUnconsumed);
                }
            };
            parent.addView(page);
            long time = SystemClock.uptimeMillis();
            // Down at 300, then two moves of 10 each; measuring from the down point instead would
            // give the parent 10 and then 20.
            int[] ys = {300, 290, 280};
            for (int i = 0; i < ys.length; i++) {
                // All events share one time, and x stays at 100, so only the vertical axis
                // changes.
                page.onTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
            }
            // the finger moves up by 10 each time: the parent is offered 10 each time, not the distance since down
            assertEquals(Arrays.asList(10, 10), offered);
        }
    }
}
