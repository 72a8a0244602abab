package it.lannorio.Preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import it.lannorio.Country.CountryFeedListActivity;
import it.lannorio.Country.CountrySelectActivity;
import it.lannorio.feedsettings.FeedsOrderActivity;
import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.R;
import it.lannorio.newsengine.TestServer;
import stubs.server.StandInServer;
import unnamed.CountryListAdapter;
import unnamed.PrefsFragment;
import unnamed.UpdateCheckerTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the settings screen, its feed screens, and the change flags it returns to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StandInServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it.
        server = UpdateCheckerTest.startServer();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // not the first visit: the defaults (each a change) were written then
        androidx.preference.PreferenceManager.setDefaultValues(RuntimeEnvironment.getApplication(), R.xml.pref_general, false);
        // and the main screen has written its feed choice
        prefs.edit().putString("AdModel", "B").putString("EnabledFEEDS", "italia,mondo,sport").commit();
    }

    @After
    public void tearDown() {
        UpdateCheckerTest.stop(server);
    }

    private static void idle() {
        // Runs the work posted to the main looper (dialog callbacks, toasts, results) before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started activity and checks its target class. When no activity was started,
     * the intent is null and the check fails.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Depth-first search for a TextView showing exactly this text anywhere under view.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts like a user choice: the value is stored only if the change listener accepts it.
     */
    private static void pick(Preference preference, String value) {
        if (preference.callChangeListener(value)) {
            ((ListPreference) preference).setValue(value);
        }
    }

    @Test
    public void settingsScreenEntries() {
        ActivityController<LannorioRssReaderActivity> app = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup();
        LannorioRssReaderActivity main = app.get();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_settings));
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Settings is started for a result with request code 5. mainScreenAppliesTheResultFlags
        // passes the same 5 back.
        assertEquals(5, request.requestCode);
        PrefsFragmentActivity settings = Robolectric.buildActivity(PrefsFragmentActivity.class, request.intent).setup().get();
        // The fragment is looked up by the tag it was added under.
        PrefsFragment screen = (PrefsFragment) settings.getSupportFragmentManager().findFragmentByTag("PrefFrag");

        // Summaries show the chosen entry and follow a new pick at once.
        assertEquals("Always", screen.findPreference("ImagesDownload").getSummary());
        pick(screen.findPreference("fontText"), "B");
        assertEquals("Noto Sans bold", screen.findPreference("fontText").getSummary());
        // The ad model offers exactly these three values, in this order.
        assertEquals(Arrays.asList("B", "I", "BI"),
                Arrays.asList(((ListPreference) screen.findPreference("AdModel")).getEntryValues()));
        assertEquals("1.7.0", screen.findPreference("AppVersion").getSummary());

        screen.findPreference("ContactUS").performClick();
        Intent contact = shadowOf(settings).getNextStartedActivity();
        // Contact goes through a chooser, so the user picks the mail app.
        assertEquals(Intent.ACTION_CHOOSER, contact.getAction());

        screen.findPreference("PrivacySettings").performClick();
        androidx.appcompat.app.AlertDialog consent = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Declining in the consent dialog takes effect only after a restart, which the toast says.
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(settings.getString(R.string.Restart_app_apply_changes), ShadowToast.getTextOfLatestToast());

        screen.findPreference("SettingsMaliciousAd").performClick();
        Intent report = shadowOf(settings).getNextStartedActivity();
        // The chooser wraps the mail intent. The attachment comes from the app's file provider,
        // and the mail must grant read access to it.
        Intent mail = report.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("it.lannorio.altrastampa.provider", attachment.getAuthority());
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        screen.findPreference("ClearCacheNow").performClick();
        AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming clears the cache, and the screen then shows the done message.
        clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shows(settings.getWindow().getDecorView(), settings.getString(R.string.settings_clear_cache_dialog_done)));

        // fontText (0x20 + 0x10) and the cache (4) go back as the result
        settings.onBackPressed();
        assertEquals(0x34, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        // 0x34 contains 0x10, so the main screen recreates itself and the controller ends up
        // holding a new instance.
        shadowOf(main).receiveResult(request.intent, 0x34, null);
        idle();
        assertNotSame("recreated", main, app.get());
    }

    @Test
    public void leavingWithEveryFeedOffIsRefused() {
        // Both enabled feeds are off, so back must be refused with a toast and the screen must
        // stay.
        prefs.edit().putString("EnabledFEEDS", "italia,mondo").putBoolean("italia", false).putBoolean("mondo", false).commit();
        PrefsFragmentActivity settings = Robolectric.buildActivity(PrefsFragmentActivity.class).setup().get();
        settings.onBackPressed();
        assertEquals(settings.getString(R.string.noActiveFeedsError), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        // With one feed on again, back finishes the screen.
        prefs.edit().putBoolean("mondo", true).commit();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // The mondo edit made while the screen was shown set flag 4, the value returned.
        assertEquals(4, shadowOf(settings).getResultCode());
    }

    @Test
    public void changeFlagsPerPreference() {
        ActivityController<PrefsFragmentActivity> controller = Robolectric.buildActivity(PrefsFragmentActivity.class).setup();
        PrefsFragmentActivity settings = controller.get();
        // Each row holds a key, its new value and the flags that this one edit must set. fontText
        // sets two bits: 0x30 = 0x20 | 0x10.
        Object[][] changes = {{"ImagesDownload", "N", 2}, {"ExitConfirmation", false, 2}, {"AdModel", "BI", 8},
                {"FullScreen", true, 0x10}, {"appTheme", "C", 0x10}, {"fontText", "D", 0x30},
                {"NotificationSetting", "8", 0x40}, {"KeepScreenOn", false, 4}};
        for (Object[] change : changes) {
            // Reset before each edit, so every row is checked on its own.
            settings.changeFlags = 0;
            if (change[1] instanceof Boolean) {
                // Written straight to the shared preferences, so the screen has to notice edits it
                // did not make itself.
                prefs.edit().putBoolean((String) change[0], (Boolean) change[1]).commit();
            } else {
                prefs.edit().putString((String) change[0], (String) change[1]).commit();
            }
            assertEquals((String) change[0], change[2], settings.changeFlags);
        }
        // not recorded while another screen is in front
        controller.pause();
        // ImagesDownload would add 2, but the screen is paused.
        prefs.edit().putString("ImagesDownload", "W").commit();
        controller.resume();
        // Still only the 4 from the last row: the paused edit added nothing.
        assertEquals(4, settings.changeFlags);

        // Up (to the parent the manifest names) returns the flags too
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Up returns the same flags as back.
        assertEquals(4, shadowOf(settings).getResultCode());
    }

    @Test
    public void mainScreenAppliesTheResultFlags() {
        ActivityController<LannorioRssReaderActivity> app = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup();
        LannorioRssReaderActivity main = app.get();
        prefs.edit().putString("ImagesDownload", "N").putString("EnabledFEEDS", "world,tech")
                .putString("NotificationSetting", "8").commit();
        // Request 5 with flags 2, 4 and 0x40. None of them recreates the screen, so they are
        // applied in place.
        main.onActivityResult(5, 2 | 4 | 0x40, null);
        assertEquals("N", main.imagesDownload);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < main.feedCollection.feeds.size(); i++) {
            tabs.append(main.feedCollection.feeds.get(i).getDisplayName()).append(';');
        }
        // The tabs follow the new EnabledFEEDS order. endsWith lets other tabs come first.
        assertTrue(tabs.toString(), tabs.toString().endsWith("World News;Technology;"));
        // The new notification time reaches the server as a registration with ntime 8. The wait
        // lasts up to 30 seconds.
        assertTrue(TestServer.waitFor(() -> server.getRegistrations().stream()
                .anyMatch(r -> "8".equals(r.get("ntime"))), 30000));
        assertSame("no recreate without 8 or 0x10", main, app.get());
    }

    @Test
    public void languageScreenShowsOneListAfterRotation() {
        // recreate() acts as a rotation. The restored fragment must not get a second one beside
        // it.
        CountrySelectActivity select = Robolectric.buildActivity(CountrySelectActivity.class).setup().recreate().get();
        assertEquals(1, select.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void feedScreens() throws Exception {
        PrefsFragmentActivity settings = Robolectric.buildActivity(PrefsFragmentActivity.class).setup().get();
        PrefsFragment screen = (PrefsFragment) settings.getSupportFragmentManager().findFragmentByTag("PrefFrag");
        PreferenceGroup feeds = screen.findPreference("pref_key_feeds_category_settings");

        // feed order: drag sport to the top, switch mondo off
        feeds.getPreference(0).performClick();
        // Just opening the feed order screen counts as a feed change (4).
        assertEquals(4, settings.changeFlags);
        FeedsOrderActivity order = Robolectric.buildActivity(FeedsOrderActivity.class,
                started(settings, FeedsOrderActivity.class)).setup().get();
        RecyclerView list = order.list;
        // Measured and laid out, so view holders exist for positions 0 to 2.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // ItemTouchHelper keeps its callback in the private field mCallback. Reflection reaches
        // onMove to act out the drag.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // The touch helper is the list's first item decoration.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        ((ItemTouchHelper.Callback) callback.get(helper)).onMove(list,
                list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(0));
        // Moving position 2 to 0 writes the new order at once: italia,mondo,sport becomes
        // sport,italia,mondo.
        assertEquals("sport,italia,mondo", prefs.getString("EnabledFEEDS", null));
        ((FeedsOrderActivity.FeedViewHolder) list.findViewHolderForAdapterPosition(2)).enabled.performClick();
        // After the move mondo sits at position 2, and its switch turns the mondo preference off.
        assertFalse(prefs.getBoolean("mondo", true));

        // add feeds: search "tech", tap it
        feeds.getPreference(1).performClick();
        CountryFeedListActivity add = Robolectric.buildActivity(CountryFeedListActivity.class,
                started(settings, CountryFeedListActivity.class)).setup().get();
        Toolbar toolbar = add.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.searchView).getActionView()).setQuery("TECH", false);
        // The upper-case query still matches, giving a single group en that holds only tech.
        CountryListAdapter adapter = add.adapter;
        assertEquals(Arrays.asList("en"), adapter.groups);
        assertEquals(Arrays.asList("tech"), adapter.children.get(0));
        adapter.getChildView(0, 0, true, null, add.listView).performClick();
        // Tapping appends the feed to the end of EnabledFEEDS.
        assertEquals("sport,italia,mondo,tech", prefs.getString("EnabledFEEDS", null));

        // reset to a language: English
        feeds.getPreference(2).performClick();
        Intent select = started(settings, CountrySelectActivity.class);
        CountrySelectActivity reset = Robolectric.buildActivity(CountrySelectActivity.class, select).setup().get();
        ListView languages = reset.findViewById(android.R.id.list);
        // Item 1 of the language list is English in this test.
        languages.performItemClick(null, 1, 1);
        // Result code 10 means reset. EnabledFEEDS is replaced by that language's feeds,
        // world,tech.
        assertEquals(10, shadowOf(reset).getResultCode());
        assertEquals("world,tech", prefs.getString("EnabledFEEDS", null));
        // Passing the result intent lets the message name the language.
        shadowOf(settings).receiveResult(select, 10, shadowOf(reset).getResultIntent());
        idle();
        assertTrue(shows(settings.getWindow().getDecorView(), settings.getString(R.string.settings_reset_feeds_message_done, "English")));

        // a reset result without the name: the plain message
        shadowOf(settings).receiveResult(select, 10, null);
        idle();
        assertTrue(shows(settings.getWindow().getDecorView(), settings.getString(R.string.settings_reset_feeds_message_done_no_lang)));
    }
}
