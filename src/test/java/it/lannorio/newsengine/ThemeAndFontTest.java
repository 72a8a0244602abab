/*
 * Checks the colour theme and text font preferences across the main activity, the settings
 * activity and a re-run of the application's onCreate. Themes are checked by resolving the custom
 * text-colour attribute against an activity's current theme. Fonts are checked by inflating a
 * simple list item and comparing its Typeface by identity with Calligraphy's loaded Noto assets.
 * Preferences are written to the default SharedPreferences before the screens read them, and the
 * main looper is idled whenever a change makes a screen recreate itself. A local server is started
 * and stopped around each test, as in the other screen tests.
 */
package it.lannorio.newsengine;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.preference.ListPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.github.inflationx.calligraphy3.TypefaceUtils;
import io.github.inflationx.viewpump.ViewPump;
import it.lannorio.Preferences.PrefsFragmentActivity;
import stubs.server.StandInServer;
import unnamed.AppNetworkManager;
import unnamed.AppUtils;
import unnamed.PrefsFragment;
import unnamed.UpdateCheckerTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the colour theme (offered because the resources force dark mode) and the text font. */
@RunWith(RobolectricTestRunner.class)
public class ThemeAndFontTest {
    private StandInServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = UpdateCheckerTest.startServer();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        UpdateCheckerTest.stop(server);
    }

    /**
     * The resolved attribute is a colour resource id, so it is compared with R.color ids, not with
     * ARGB values.
     */
    private static int textColor(Activity activity) {
        return AppUtils.resolveAttribute(activity, R.attr.mytheme_textColor);
    }

    /**
     * Inflates through the activity's own LayoutInflater, so whatever typeface that inflation sets
     * on a TextView is what the test sees.
     */
    private static Typeface font(Activity activity) {
        return ((TextView) activity.getLayoutInflater().inflate(R.layout.simple_list_item_1, null)).getTypeface();
    }

    /**
     * TypefaceUtils.load caches by asset path, so repeated loads return the same instance, which
     * the assertSame and assertNotSame checks rely on.
     */
    private static Typeface noto(Activity activity, String style) {
        return TypefaceUtils.load(activity.getAssets(), "fonts/NotoSansUI-" + style + ".ttf");
    }

    @Test
    public void colorThemeChosenInSettings() {
        // "D" selects the dark theme, so the activity resolves the dark text colour as soon as it
        // starts.
        prefs.edit().putString("appColorTheme", "D").commit();
        ActivityController<LannorioRssReaderActivity> app = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup();
        assertEquals(R.color.darkTextColor, textColor(app.get()));

        // not the first visit of the settings (its defaults were written then)
        androidx.preference.PreferenceManager.setDefaultValues(app.get(), R.xml.pref_general, false);
        prefs.edit().putString("AdModel", "B").commit();
        ActivityController<PrefsFragmentActivity> settings = Robolectric.buildActivity(PrefsFragmentActivity.class).setup();
        // The settings fragment is looked up by its "PrefFrag" tag to reach the live
        // ListPreference.
        ListPreference colorTheme = ((PrefsFragment) settings.get().getSupportFragmentManager()
                .findFragmentByTag("PrefFrag")).findPreference("appColorTheme");
        assertEquals("Dark", colorTheme.getSummary());
        // Changing the value and then idling the main looper lets the settings screen recreate
        // itself before its theme is read.
        colorTheme.setValue("L");
        shadowOf(Looper.getMainLooper()).idle();
        // the settings screen recreates itself in the new theme and keeps its flags
        assertEquals(R.color.lightTextColor, textColor(settings.get()));
        settings.get().onBackPressed();
        // Back from the settings returns result 0x10. Passing it to the main activity with request
        // code 5 makes it switch to the light theme once the looper has run.
        assertEquals(0x10, shadowOf(settings.get()).getResultCode());
        app.get().onActivityResult(5, 0x10, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.color.lightTextColor, textColor(app.get()));

        // "A" follows the system's night mode; an unknown value leaves the mode as it was
        AppNetworkManager network = AppNetworkManager.getInstance();
        // "+night" puts the system in night mode, so "A" yields dark mode. The empty value that
        // follows must then leave darkMode true, as it already was.
        RuntimeEnvironment.setQualifiers("+night");
        prefs.edit().putString("appColorTheme", "A").commit();
        network.updateDarkMode(app.get().getApplicationContext());
        assertTrue(network.darkMode);
        prefs.edit().putString("appColorTheme", "").commit();
        network.updateDarkMode(app.get().getApplicationContext());
        assertTrue(network.darkMode);
    }

    @Test
    public void fontChoiceReachesTheInflatedText() {
        // the default "L" installed at the app's start
        ActivityController<LannorioRssReaderActivity> app = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup();
        // No fontText is written here, so the Regular face comes from the default the app installs
        // at start.
        assertSame(noto(app.get(), "Regular"), font(app.get()));

        // "B" chosen in the settings (flags 0x20 + 0x10): bold after the main screen is recreated
        prefs.edit().putString("fontText", "B").commit();
        // 0x30 is 0x20 | 0x10, the two flags the settings return when the font has changed.
        app.get().onActivityResult(5, 0x30, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(noto(app.get(), "Bold"), font(app.get()));

        // "D": the system font from the next start of the app
        prefs.edit().putString("fontText", "D").commit();
        // Resetting ViewPump and re-running the application's onCreate repeats the start-up font
        // setup, so "D" applies only from this simulated next start.
        ViewPump.init(null);
        ((CrashWrapperApp) RuntimeEnvironment.getApplication()).onCreate();
        Typeface system = font(app.get());
        assertNotSame(noto(app.get(), "Regular"), system);
        assertNotSame(noto(app.get(), "Bold"), system);
    }
}
