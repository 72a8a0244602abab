/*
 * Checks the two dialogs the main activity can raise when it starts: the rating prompt, driven by
 * a stored launch counter, and the changelog, driven by the last version recorded in preferences.
 * Each test starts a local server through UpdateCheckerTest's helpers and stops it afterwards. It
 * writes the app's default SharedPreferences before building the activity, so the launch reads
 * that state. Dialogs are seen through ShadowAlertDialog's latest-dialog record, which the tests
 * reset between phases so an earlier dialog is not taken for a new one.
 */
package it.lannorio.newsengine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import it.lannorio.utils.ChangelogHelper;
import stubs.server.StandInServer;
import unnamed.RatingHelper;
import unnamed.UpdateCheckerTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the rating prompt and the changelog shown at start. */
@RunWith(RobolectricTestRunner.class)
public class StartupPromptsTest {
    /**
     * Started fresh for each test in setUp and stopped in tearDown.
     */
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
     * Returns null when no dialog was shown, so a missing dialog fails as an unequal title rather
     * than a NullPointerException.
     */
    private static String title(AlertDialog dialog) {
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    /**
     * Has no null guard; it is only called after the title assertion has shown that a dialog
     * exists.
     */
    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void ratingPromptOnTheTenthLaunch() {
        // With the stored count at 8, the first launch below raises no dialog and the second one
        // shows the rating prompt.
        prefs.edit().putInt("RatingLaunchCount", 8).commit();
        Robolectric.buildActivity(LannorioRssReaderActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        LannorioRssReaderActivity activity = Robolectric.buildActivity(LannorioRssReaderActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rate_title), title(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posted to the main looper before the test checks which
        // activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=it.lannorio.altrastampa",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // rated: never asked again
        ShadowAlertDialog.reset();
        // A count of 20 is well past the one that raised the prompt, so the absence of a dialog
        // here comes from the earlier positive answer, not from the counter.
        prefs.edit().putInt("RatingLaunchCount", 20).commit();
        RatingHelper.showRatingPrompt(activity, "x");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void changelogOnFirstRunThenOnlyWhatIsNew() {
        // With no last version stored, the start is treated as a first run: the full-title dialog
        // lists the 1.7.0 section and its bullet points.
        prefs.edit().remove(ChangelogHelper.LAST_VERSION_KEY).commit();
        ActivityController<LannorioRssReaderActivity> controller =
                Robolectric.buildActivity(LannorioRssReaderActivity.class).setup();
        LannorioRssReaderActivity activity = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.changelog_full_title), title(dialog));
        assertTrue(message(dialog).contains("1.7.0") && message(dialog).contains("\u2022 Text size and font settings"));

        ShadowAlertDialog.reset();
        // No dialog appears on this return because the version was recorded when the changelog was
        // first shown.
        controller.pause().stop().start().resume(); // back from the background
        assertNull("shown once per version", ShadowAlertDialog.getLatestAlertDialog());

        // an update from 1.6.0: only the newer section
        prefs.edit().putString(ChangelogHelper.LAST_VERSION_KEY, "1.6.0").commit();
        controller.pause().stop().start().resume(); // back from the background
        // With 1.6.0 stored as the last version, only the newer section is shown under the shorter
        // title, and the History part of the full changelog is left out.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.changelog_title), title(dialog));
        assertTrue(message(dialog).contains("\u2022 Dark theme, chosen in the settings"));
        assertFalse(message(dialog).contains("History"));
    }
}
