/*
 * Robolectric tests of the list rows' star and read-later icons and of the navigation drawer, run
 * on a 360 by 640 dp screen. setUp gives each test a fresh Realm by name and resets the
 * ContentManager singleton. It sets AppNetworkManager's retry counts and new-button flag, starts
 * the server and then the activity, and waits until the first feed has an adapter. Helpers lay a
 * RecyclerView out by hand so its rows exist, click an icon and run the posted work, and search
 * the window's view tree for a snackbar's text. Drawer pages are picked through
 * onNavigationItemSelected, as a tap on the menu would pick them.
 */
package it.lannorio.newsengine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import io.realm.RealmConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.lannorio.Preferences.PrefsFragmentActivity;
import stubs.server.StandInServer;
import unnamed.AppNetworkManager;
import unnamed.ArticleItem;
import unnamed.ContentManager;
import unnamed.FeedSource;
import unnamed.NewsPagerAdapter;
import unnamed.ReadItem;
import unnamed.ReadLaterPagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Star / read later from a list row, and the drawer's pages and actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ListsAndDrawerTest {

    /**
     * Counts setUp runs across the class. It is static so it keeps counting from one test instance
     * to the next, since JUnit makes a new instance for each test.
     */
    private static int stores;
    private StandInServer server;
    private LannorioRssReaderActivity activity;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);
        // Each test opens a Realm named lists1, lists2 and so on, so rows stored by one test are
        // not seen by the next.
        ReadItem.realmConfiguration = new RealmConfiguration.Builder().name("lists" + (++stores)).build();
        ContentManager.instance = null;
        AppNetworkManager network = AppNetworkManager.getInstance();
        // Both retry counts are set on the shared AppNetworkManager instance before the activity
        // is built.
        network.primaryRetries = 2;
        network.secondaryRetries = 2;
        network.setShowNewButton(app, false); // the drawer was opened before: counts, not "new"
        server = TestServer.start(0);
        activity = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup().get();
        // Waits up to 20 seconds for the first feed's adapter, which the row helpers need.
        assertTrue(TestServer.waitFor(() -> activity.feedCollection.feeds.get(0).adapter != null, 20000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Runs pending main-thread work first, so the list's adapter reflects the latest clicks.
        shadowOf(Looper.getMainLooper()).idle();
        // Measured and laid out at exactly 720 by 1280 pixels by hand, so the RecyclerView creates
        // and binds the visible rows that getChildAt and findViewHolderForAdapterPosition return.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    private View newsRow(int pos) {
        // The news page of tab 0 is found by its tag. Each call lays the page out again, so a row
        // read after a click shows its rebound state.
        ViewGroup page = activity.viewPager.findViewWithTag(0);
        return laidOut(page.findViewById(R.id.list)).findViewHolderForAdapterPosition(pos).itemView;
    }

    private void click(View row, int iconId) {
        // Snackbar's manager holds a snackbar queued behind the one on screen (here or from an
        // earlier test) only weakly, so a collection could drop it: a fresh manager shows it at once.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        // Idling after the click runs the posted work, so the snackbar and the row's icons can be
        // checked at once.
        row.findViewById(iconId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly; the first hit ends the search.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean snackbar(int textId) {
        // Looks through the window's whole view tree, so the snackbar text is found wherever it is
        // attached.
        return shows(activity.getWindow().getDecorView(), activity.getString(textId));
    }

    private long readLaterRows() {
        // Counts stored ReadItem rows with read set to true; the test expects 0 after starring and
        // 1 after marking read later.
        return ReadItem.getRealm().where(ReadItem.class).equalTo("read", true).count();
    }

    @Test
    public void starAndReadLaterFromARowShowSnackbarsAndTheReadLaterCount() {
        // Link of row 0, checked at the end to show that unmarking read later leaves the star in
        // place.
        String link = activity.feedCollection.feeds.get(0).result.items.get(0).link;
        // Action view of the drawer's read-later item, which holds the counter.
        View counter = activity.navigationView.getMenu().findItem(R.id.nav_read_later).getActionView();

        // Starring swaps the row's off icon for the on icon and adds no read-later row.
        click(newsRow(0), R.id.item_star_off);
        assertTrue(snackbar(R.string.snack_message_saved_favorite));
        assertEquals(View.VISIBLE, newsRow(0).findViewById(R.id.item_star_on).getVisibility());
        assertEquals(View.GONE, newsRow(0).findViewById(R.id.item_star_off).getVisibility());
        assertEquals(0, readLaterRows());

        click(newsRow(0), R.id.item_read_later_off);
        assertTrue(snackbar(R.string.snack_message_marked_read_later));
        assertEquals(View.VISIBLE, newsRow(0).findViewById(R.id.item_read_later_on).getVisibility());
        assertEquals(1, readLaterRows());
        // With one read-later item, the drawer counter shows 1, and the toggle's drawable becomes
        // readLaterDrawable, which also carries the text 1.
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("1", ((TextView) counter.findViewById(R.id.item_counter)).getText().toString());
        assertSame(activity.readLaterDrawable, activity.drawerToggle.getDrawerArrowDrawable());
        assertEquals("1", activity.readLaterDrawable.text);

        // Unmarking hides the counter and puts defaultDrawable back on the toggle, while the star
        // stays set.
        click(newsRow(0), R.id.item_read_later_on);
        assertTrue(snackbar(R.string.snack_message_unmarked_read_later));
        assertEquals(View.VISIBLE, newsRow(0).findViewById(R.id.item_read_later_off).getVisibility());
        assertEquals(View.GONE, counter.getVisibility());
        assertSame(activity.defaultDrawable, activity.drawerToggle.getDrawerArrowDrawable());
        assertTrue(ContentManager.getInstance().isStarred(link, null));

        // a click on a row the list no longer has does nothing
        activity.favoriteItem(0, 999, true);
        // Only the one row from starring remains; the call with 999 added none.
        assertEquals(1, ReadItem.getRealm().where(ReadItem.class).count());
    }

    /**
     * Builds an ArticleItem with only link, title and feed name set.
     */
    private static ArticleItem article(String link, String title, String feedName) {
        ArticleItem article = new ArticleItem();
        article.link = link;
        article.title = title;
        article.feedName = feedName;
        return article;
    }

    /** Picks a drawer page; returns the titles of its rows. */
    private List<String> page(int navId) {
        // Selecting a drawer page replaces the pager's adapter with a ReadLaterPagerAdapter, whose
        // list is laid out here; titles come back in row order.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(navId));
        RecyclerView list = laidOut(((ReadLaterPagerAdapter) activity.viewPager.getAdapter()).recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void drawerPagesListTheStoreAndATapOpensTheArticle() {
        FeedSource feed = activity.feedCollection.feeds.get(1);
        feed.setFlag(1); // this feed's pages load with the old user agent
        String base = server.getBaseUrl() + "/a/";
        ContentManager cm = ContentManager.getInstance();
        // Stores one article each as read, starred and saved; only the starred one names a feed,
        // the one flagged above.
        cm.markRead(article(base + "1", "Read one", null));
        cm.setStarredWithEntry(article(base + "2", "Starred one", feed.feedKey), true);
        cm.setSavedWithEntry(article(base + "3", "Saved one", null), true);

        // History lists all three, sorted before comparing, so the check holds whatever order the
        // page uses.
        List<String> history = page(R.id.nav_history);
        history.sort(null);
        assertEquals(Arrays.asList("Read one", "Saved one", "Starred one"), history);
        // Read later and starred each list only their own article, and the starred page's single
        // tab is titled navigation_starred.
        assertEquals(Arrays.asList("Saved one"), page(R.id.nav_read_later));
        assertEquals(Arrays.asList("Starred one"), page(R.id.nav_starred));
        assertEquals(activity.getString(R.string.navigation_starred), activity.tabLayout.getTabAt(0).getText().toString());

        ReadLaterPagerAdapter starred = (ReadLaterPagerAdapter) activity.viewPager.getAdapter();
        // NO_POSITION is what a row already gone reports; onOpen must open nothing and leave
        // viewMode at 0.
        starred.adapter.onOpen(RecyclerView.NO_POSITION); // a tap on a row that is gone: nothing opens
        assertEquals(0, activity.viewMode);
        // Tapping the row opens the starred article. Its feed has flag 1, so the WebView's user
        // agent must contain Droid Build/ESD20.
        starred.recyclerView.getChildAt(0).performClick();
        assertEquals(1, activity.viewMode);
        assertEquals(base + "2", activity.currentItem.link);
        assertTrue(activity.webView.getSettings().getUserAgentString().contains("Droid Build/ESD20"));

        activity.closeArticle();
        // Going back to news restores NewsPagerAdapter with one tab per feed and removes the
        // starred list's adapter from ContentManager's listeners.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_news));
        assertTrue(activity.viewPager.getAdapter() instanceof NewsPagerAdapter);
        assertEquals(activity.feedCollection.feeds.size(), activity.tabLayout.getTabCount());
        assertFalse(cm.listeners.contains(starred.adapter));
    }

    private Intent pick(int navId) {
        // Picks a drawer item and runs the posted work. It returns the next activity started, or
        // null when the item started none.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(navId));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent chosen(Intent chooser) {
        // Checks that the intent is a chooser and returns the intent it wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void drawerActionsStartTheirScreensAndExitAsksFirst() {
        // Settings opens PrefsFragmentActivity; contact and invite go through choosers, carrying
        // the contact address and an invite text with the app's package id.
        assertEquals(PrefsFragmentActivity.class.getName(), pick(R.id.nav_settings).getComponent().getClassName());
        Intent mail = chosen(pick(R.id.nav_contact));
        assertEquals(activity.getString(R.string.contact_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Intent invite = chosen(pick(R.id.nav_invite_friends));
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + activity.getPackageName()));
        // The web-page item must be visible, and picking it opens the AppWebPage string as the
        // intent's data.
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_app_web_page).isVisible());
        assertEquals(activity.getString(R.string.AppWebPage), pick(R.id.nav_app_web_page).getDataString());
        assertTrue(pick(R.id.nav_promote_app_1).getDataString().contains("id=org.example.otherapp&"));

        // The changelog starts no activity; instead it shows a dialog titled changelog_full_title.
        pick(R.id.nav_changelog);
        AlertDialog changelog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(changelog.isShowing());
        assertEquals(activity.getString(R.string.changelog_full_title), shadowOf(changelog).getTitle().toString());

        // With ExitConfirmation false, picking exit shows exitConfirmationToast and the activity
        // keeps running.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("ExitConfirmation", false).commit();
        pick(R.id.nav_logout);
        assertEquals(activity.getString(R.string.exitConfirmationToast), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With ExitConfirmation true, a dialog asks using CloseMessage built from the app name.
        // Only its positive button finishes the activity, once the looper has run the click's
        // work.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("ExitConfirmation", true).commit();
        pick(R.id.nav_logout);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.CloseMessage, activity.getString(R.string.app_name)),
                shadowOf(exit).getMessage().toString());
        assertFalse(activity.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
