/*
 * Robolectric tests of the main screen on a 360 by 640 dp screen: the tabs built at start from the
 * EnabledFEEDS preference, an offline start, pull-to-refresh with fallback servers, the jump-to
 * dialog, and the list adapter's edge cases. setUp starts one server and writes feed preferences
 * with italia and mondo enabled and sport off. start then builds the activity and waits until the
 * first two feeds have results. Every server a test starts goes into servers, so tearDown stops
 * all of them, a failing extra one included. Feed index 0 is the Most recent tab, 1 is Italia and
 * 2 is Mondo, matching the pager positions.
 */
package it.lannorio.newsengine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkManagerInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import unnamed.AppNetworkManager;
import unnamed.FeedResult;
import unnamed.FeedSource;
import unnamed.ListItemViewHolder;
import unnamed.NewsItemData;
import unnamed.RssItemAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs: start, refresh a tab, jump to a feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainScreenTest {

    /**
     * All servers started by the running test; tearDown stops each one.
     */
    private final List<StandInServer> servers = new ArrayList<>();
    private StandInServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);
        server = TestServer.start(0);
        servers.add(server);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Italian feeds; the empty entry is a harmless slip the start skips
        prefs.edit().putString("EnabledFEEDS", "italia,,mondo,sport").putBoolean("sport", false).commit();
    }

    @After
    public void tearDown() {
        for (StandInServer s : servers) {
            s.stop();
        }
    }

    private LannorioRssReaderActivity start() {
        LannorioRssReaderActivity activity = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup().get();
        // Both the Most recent feed and the Italia feed must have a result, since the tests read
        // rows of tabs 0 and 1.
        assertTrue(TestServer.waitFor(() -> loaded(activity, 0) && loaded(activity, 1), 20000));
        return activity;
    }

    private static boolean loaded(LannorioRssReaderActivity activity, int feed) {
        // A feed counts as loaded once its result is non-null.
        return activity.feedCollection.feeds.get(feed).result != null;
    }

    private static ViewGroup page(LannorioRssReaderActivity activity, int feed) {
        // Pager pages are tagged with their feed index.
        return activity.viewPager.findViewWithTag(feed);
    }

    /** The title shown in the first row of the tab's list. */
    private static String firstRow(LannorioRssReaderActivity activity, int feed) {
        // Laid out by hand at 720 by 1280 pixels so the list has child views; child 0 is the top
        // row.
        RecyclerView list = page(activity, feed).findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void startShowsOneTabPerEnabledFeedWithItsRows() {
        LannorioRssReaderActivity activity = start();

        assertEquals(R.style.AppTheme_ThemeLight, (int) shadowOf(activity).callGetThemeResId());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_read_later).isVisible());
        // With EnabledFEEDS set to italia,,mondo,sport and sport off, the tabs are Most recent,
        // Italia and Mondo. The preference is written back as italia,mondo,sport: the empty entry
        // is dropped, while sport stays listed though it has no tab.
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            tabs.add(activity.tabLayout.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("Most recent", "Italia", "Mondo"), tabs);
        assertEquals("italia,mondo,sport", prefs.getString("EnabledFEEDS", null));

        // "Most recent" merges the enabled feeds, newest first; the feed tab lists its own items
        assertEquals("Nevicate sulle Alpi, strade chiuse in Valle d'Aosta", firstRow(activity, 0));
        // Most recent holds 7 items and the Italia tab 4, and both tabs start with the same title.
        assertEquals(7, activity.feedCollection.feeds.get(0).result.items.size());
        assertTrue(activity.feedCollection.feeds.get(1).adapter instanceof RssItemAdapter);
        assertEquals(4, activity.feedCollection.feeds.get(1).adapter.getItemCount());
        assertEquals("Nevicate sulle Alpi, strade chiuse in Valle d'Aosta", firstRow(activity, 1));
    }

    @Test
    public void startOfflineShowsTheNetworkError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the page shows the network_error label and the list is gone.
        shadowOf(cm).setActiveNetworkInfo(null);
        LannorioRssReaderActivity activity = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup().get();

        TextView label = page(activity, 0).findViewById(R.id.textLabel);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(activity.getString(R.string.network_error), label.getText().toString());
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.list).getVisibility());
    }

    @Test
    public void refreshBySwipeFallsBackToTheNextServerThenShowsTheErrorRow() throws Exception {
        // A second server answering with failures is listed first among the fallbacks, so the
        // refresh must pass it to reach the working one.
        StandInServer down = new StandInServer(0).start();
        servers.add(down);
        down.setFailing(true);
        AppNetworkManager.getInstance().fallbackServers = new String[]{down.getBaseUrl(), server.getBaseUrl()};
        LannorioRssReaderActivity activity = start();
        FeedSource italia = activity.feedCollection.feeds.get(1);
        // Kept to show that the refresh put a new result object in place.
        FeedResult before = italia.result;

        // the user's pull-down: the layout shows the spinner and calls its listener
        SwipeRefreshLayout swipe = page(activity, 1).findViewById(R.id.swipe_up_refresh_layout);
        // setRefreshing alone does not call the listener, so the private mListener is read by
        // reflection and called, as a pull-down would call it.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The spinner stops when the refresh ends; the new result has Italia's 4 items, and both
        // servers received GET /f/italia.
        assertTrue(TestServer.waitFor(() -> !swipe.isRefreshing(), 20000));
        assertNotSame(before, italia.result);
        assertEquals(4, italia.result.items.size());
        assertTrue(down.getRequests().contains("GET /f/italia"));
        assertTrue(server.getRequests().contains("GET /f/italia"));

        // every mirror down: the Refresh case leaves the FeedError row in the tab
        server.setFailing(true);
        // With the working server failing too, tab 1 is made current before menu item 6, the
        // Refresh case, is picked.
        activity.viewPager.setCurrentItem(1);
        // The result before this refresh; the wait ends once the feed holds a different object.
        FeedResult refreshed = italia.result;
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(6)));
        assertTrue(TestServer.waitFor(() -> italia.result != refreshed, 20000));
        // With every server failing, the feed holds a single row titled FeedError.
        assertEquals(1, italia.result.items.size());
        assertEquals(activity.getString(R.string.FeedError), firstRow(activity, 1));
    }

    @Test
    public void jumpToSelectsTheChosenTab() {
        LannorioRssReaderActivity activity = start();

        // Item 14 opens a dialog whose feedlist shows the feeds in tab order; clicking entry 2,
        // Mondo, selects page 2 and dismisses the dialog.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(14)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.feedlist);
        assertEquals("Mondo", list.getAdapter().getItem(2).toString());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        assertEquals(2, activity.viewPager.getCurrentItem());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void jumpToWithNoFeedsOpensNoDialog() {
        // every feed switched off and no "Most recent": nothing to jump to
        prefs.edit().putBoolean("italia", false).putBoolean("mondo", false).putBoolean("EnableMR", false).commit();
        // With italia, mondo and EnableMR off, no feed is built at all.
        LannorioRssReaderActivity activity = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup().get();

        assertEquals(0, activity.feedCollection.feeds.size());
        // The latest dialog before the call. Item 14 then returns false and this is still the
        // latest dialog, so none opened.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(14)));
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRowBoundToAnotherItemKeepsNothingOfTheFirst() {
        LannorioRssReaderActivity activity = start();
        // Lays the list out so that row 0's holder exists.
        firstRow(activity, 1);
        RecyclerView list = page(activity, 1).findViewById(R.id.list);
        ListItemViewHolder row = (ListItemViewHolder) list.findViewHolderForAdapterPosition(0);
        // Waits until row 0 has its image, so the rebind below has a picture to clear.
        assertTrue(TestServer.waitFor(() -> row.imageView.getDrawable() != null, 10000));

        // images switched off, and an item with an image address but no date or summary
        activity.imagesDownload = "N";
        NewsItemData item = new NewsItemData("Senza data", server.getBaseUrl() + "/a/x.html", null, null);
        item.setImage("/img/blue.png");
        activity.feedCollection.feeds.get(1).result.items.set(0, item);
        // Rebinding the same holder to the new item must clear the date and summary text and hide
        // the image even though the item has an image path. The drawable left behind holds a null
        // bitmap, so nothing of the first item's picture is kept.
        activity.feedCollection.feeds.get(1).adapter.onBindViewHolder(row, 0);

        assertEquals("Senza data", row.titleView.getText().toString());
        assertEquals("", row.dateView.getText().toString());
        assertEquals("", row.descriptionView.getText().toString());
        assertEquals(View.GONE, row.imageView.getVisibility());
        assertNull(((BitmapDrawable) row.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void anAdapterPastTheFeedListHasNoRows() {
        // No feeds are enabled, so feeds is empty and feed index 0 is past its end.
        prefs.edit().putBoolean("italia", false).putBoolean("mondo", false).putBoolean("EnableMR", false).commit();
        LannorioRssReaderActivity activity = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup().get();
        // An adapter for index 0 must report 0 rows both with the empty list and with feeds set to
        // null.
        RssItemAdapter adapter = new RssItemAdapter(activity, 0);
        assertEquals(0, adapter.getItemCount());
        activity.feedCollection.feeds = null; // not read yet
        assertEquals(0, adapter.getItemCount());
        adapter.release();
    }
}
