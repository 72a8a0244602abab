/*
 * Tests of the shared AppNetworkManager singleton: how it loads its base URL and mirror list, how
 * remote config values replace the servers and service URLs, how the colour-theme preference sets
 * dark mode, and how a blacklist fetch that fails keeps the list saved earlier. Every test works
 * on the one manager instance and on the one Firebase Remote Config instance. Each test therefore
 * assigns the fields it reads before calling the manager. tearDown reloads the remote defaults
 * from XML so that values injected by remote() do not leak into the next test.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import it.lannorio.newsengine.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The servers, service URLs and dark mode that AppNetworkManager works out for the app. */
@RunWith(RobolectricTestRunner.class)
public class AppNetworkManagerTest {

    /**
     * The singleton outlives each test, so any field a test assigns here stays set for later tests
     * unless it is reassigned.
     */
    private final AppNetworkManager network = AppNetworkManager.getInstance();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        FirebaseRemoteConfig.getInstance().fetch();
    }

    @After
    public void tearDown() {
        // Rebuilds the defaults map from the XML resource, discarding keys that remote() wrote
        // into it during the test.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
    }

    private void remote(String key, String value) {
        // Reaches the Remote Config instance's private "defaults" map by reflection and writes
        // into it. loadRemoteConfig then reads the value as if it were a shipped default, with no
        // fetch needed.
        Map<String, String> values = ReflectionHelpers.getField(FirebaseRemoteConfig.getInstance(), "defaults");
        values.put(key, value);
    }

    private boolean darkModeFor(String colorTheme) {
        // commit() writes synchronously, so updateDarkMode reads the new theme on the very next
        // line.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("appColorTheme", colorTheme).commit();
        network.updateDarkMode(context);
        return network.darkMode;
    }

    @Test
    public void serversComeFromBurlAndTheMirrorList() {
        // Clearing baseUrl and seeding an old mirror shows that loadBaseUrlAndServers overwrites
        // both fields rather than keeping earlier values.
        network.baseUrl = null;
        network.fallbackServers = new String[]{"http://old"};
        network.loadBaseUrlAndServers(context);

        assertEquals("http://127.0.0.1:8321", network.baseUrl);
        // The base URL also heads the mirror list, followed by the second server.
        assertArrayEquals(new String[]{"http://127.0.0.1:8321", "http://127.0.0.1:8322"}, network.getFallbackServers());
    }

    @Test
    public void remoteConfigReplacesServersOnlyWithANonEmptyJsonArray() {
        String[] mirrors = {"http://one", "http://two"};
        remote("SERVERS_ARRAY", "[\"http://one\",\"http://two\"]");
        remote("STATS_URL", "http://stats");
        // An empty PUSH_URL makes getPushUrl return null, not an empty string.
        remote("PUSH_URL", "");
        network.loadRemoteConfig(context);
        assertArrayEquals(mirrors, network.getFallbackServers());
        assertEquals("http://stats", network.getStatsUrl());
        assertNull(network.getPushUrl());

        // An empty string, an empty JSON array and non-JSON text each leave the list from the
        // first load in place. The value itself is the assertion message, so a failure names the
        // case.
        for (String kept : new String[]{"", "[]", "http://not-json"}) {
            remote("SERVERS_ARRAY", kept);
            network.loadRemoteConfig(context);
            assertArrayEquals(kept, mirrors, network.getFallbackServers());
        }

        // Swapping which URL is empty shows that stats and push are each cleared or set on their
        // own.
        remote("STATS_URL", "");
        remote("PUSH_URL", "http://push/register");
        network.loadRemoteConfig(context);
        assertNull(network.getStatsUrl());
        assertEquals("http://push/register", network.getPushUrl());
    }

    @Test
    public void forcedDarkModeFollowsTheColorTheme() {
        assertTrue(network.isDarkModeForced(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("appColorTheme").commit();
        // Setting dark mode on first proves that a missing preference actively switches it off
        // rather than leaving it as it was.
        network.darkMode = true;
        network.updateDarkMode(context);
        assertFalse(network.darkMode); // the default value, L

        assertTrue(darkModeFor("D"));
        assertTrue(darkModeFor("unknown")); // leaves it as it was
        assertFalse(darkModeFor("L"));

        // Theme "A" follows the system night setting, which setQualifiers switches for the
        // Robolectric configuration: night gives dark, notnight gives light.
        RuntimeEnvironment.setQualifiers("+night");
        assertTrue(darkModeFor("A"));
        RuntimeEnvironment.setQualifiers("+notnight");
        assertFalse(darkModeFor("A"));
    }

    @Test
    public void aBlacklistUrlAnsweringNotFoundKeepsTheSavedList() throws Exception {
        // Port 0 lets the server choose a free port; getBaseUrl reports the real one.
        StandInServer server = new StandInServer(0).start();
        // This also drops any RoutedClients map that UpdateCheckerTest installed on the shared
        // singleton.
        network.clientCache = new HashMap<>(); // the app's own clients
        // Deleting the saved "blist" file leaves the first fetch as the only source of the list.
        new File(context.getFilesDir(), "blist").delete();
        String good = server.getBaseUrl() + "/blist.txt";
        try {
            network.new BlackListFetcher(context, good).run();
            // This URL answers not found; the asserts below show that both the list and
            // LastBlackListUrl still come from the first fetch.
            network.new BlackListFetcher(context, server.getBaseUrl() + "/no-such-list.txt").run();
        } finally {
            server.stop();
        }
        assertEquals(Arrays.asList("malicious.example", "ads-tracker.example"), network.blackList);
        assertEquals(good, PreferenceManager.getDefaultSharedPreferences(context).getString("LastBlackListUrl", null));
    }
}
