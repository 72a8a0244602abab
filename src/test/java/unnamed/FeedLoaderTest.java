/*
 * Tests FeedLoader, a Runnable that fetches a feed through AppNetworkManager's mirror list and
 * posts a FeedResult to a Handler. In each test the first mirror fails every request and the
 * second serves the test feeds, so relative names and paths exercise the fallback. load() runs the
 * loader on the test thread and idles the main looper so the posted message is handled. It then
 * requires exactly one result and removes it, which leaves the list empty for the next load.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.ocpsoft.prettytime.PrettyTime;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** FeedLoader: which server each kind of feed URL goes to, and what reaches the handler. */
@RunWith(RobolectricTestRunner.class)
public class FeedLoaderTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer down;
    private StandInServer up;
    private LannorioRssReaderActivity activity;
    private final List<FeedResult> results = new ArrayList<>();
    /**
     * Bound to the main looper, so results appear only after that looper is idled; messages with
     * other codes are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 169) {
                results.add((FeedResult) msg.obj);
            }
        }
    };

    @Before
    public void setUp() throws IOException {
        down = new StandInServer(0).start();
        // A failing server still records each request, which lets the tests count attempts per
        // mirror.
        down.setFailing(true);
        up = TestServer.start(0);
        // The failing mirror comes first, so every relative fetch tries it before the working one.
        AppNetworkManager.getInstance().fallbackServers = new String[]{down.getBaseUrl(), up.getBaseUrl()};
        // Built without setup(), so no lifecycle callbacks run; prettyTime is assigned directly.
        activity = Robolectric.buildActivity(LannorioRssReaderActivity.class).get();
        activity.prettyTime = new PrettyTime();
    }

    @After
    public void tearDown() {
        down.stop();
        up.stop();
    }

    private FeedLoader loader(String url) {
        // Feed index 3 comes back in FeedResult.feedIndex, and "Err" is the title of the error
        // row.
        return new FeedLoader(url, activity, 3, "Err", null, handler);
    }

    private FeedResult load(String url) {
        loader(url).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.remove(0);
    }

    private static void assertAboutADayAgo(FeedResult result) {
        // Checks that lastUpdate falls within a minute of 24 hours before now.
        assertTrue(Math.abs(System.currentTimeMillis() - DAY - result.lastUpdate.getTime()) < 60000);
    }

    @Test
    public void namesAndPathsGoToEachMirrorInTurnAbsoluteUrlsOnlyToTheirHost() throws Exception {
        // A bare name and a /f/ path both become /f/<name> on each mirror: the failing one is
        // asked first, then the working one answers.
        assertTrue(loader("italia").fetchUrl("italia").contains("Nevicate sulle Alpi"));
        assertTrue(loader("/f/mondo").fetchUrl("/f/mondo").contains("Vertice sul clima"));
        assertEquals(List.of("GET /f/italia", "GET /f/mondo"), down.getRequests());
        assertEquals(List.of("GET /f/italia", "GET /f/mondo"), up.getRequests());

        String absolute = down.getBaseUrl() + "/f/sport";
        try {
            // An absolute URL goes only to its own host: one request reaches the failing server,
            // none the other, and the IOException reaches the caller.
            loader(absolute).fetchUrl(absolute);
            fail("a failing absolute URL is not retried elsewhere");
        } catch (IOException expected) {
        }
        assertEquals(1, Collections.frequency(down.getRequests(), "GET /f/sport"));
        assertFalse(up.getRequests().contains("GET /f/sport"));
    }

    @Test
    public void runParsesTheFeedItems() {
        FeedResult result = load("italia");

        assertEquals(3, result.feedIndex);
        assertEquals(4, result.items.size());
        // A single feed does not label items with their source.
        assertFalse(result.useSourceName);
        NewsItemData first = result.items.get(0);
        assertEquals("Nevicate sulle Alpi, strade chiuse in Valle d'Aosta", first.title);
        assertEquals(1797096600000L, first.date.getTime()); // Sat, 12 Dec 2026 18:30 +0100
        assertEquals("/img/red.png", first.imageUrl);
        assertEquals("http://127.0.0.1:8321/a/amp.html?id=italia-1", first.ampLink);
        assertTrue(first.getContent().startsWith("<p>Fino a <b>un metro"));
        // The description is the content's text with the HTML tags stripped.
        assertEquals("Fino a un metro di neve oltre i 1500 metri: chiusi tre passi alpini.", first.description);
        // the feed's date is that of its oldest item: Tue, 08 Dec 2026 11:45 +0100
        assertEquals(1796726700000L, result.lastUpdate.getTime());

        // a merged feed names each item's source
        FeedResult merged = load("/mr?f=italia&f=/f/mondo");
        assertTrue(merged.useSourceName);
        // The two f parameters merge the four italia items with three from mondo, and each item's
        // sourceName is its feed's title.
        assertEquals(7, merged.items.size());
        assertEquals("Notizie Italia", merged.items.get(0).sourceName);
        assertEquals("Notizie dal Mondo", merged.items.get(1).sourceName);
    }

    @Test
    public void everyMirrorDownGivesOneErrorRow() {
        // With both mirrors failing, each is asked exactly once, with no retry round.
        up.setFailing(true);
        FeedResult result = load("sport");

        assertEquals(1, Collections.frequency(down.getRequests(), "GET /f/sport"));
        assertEquals(1, Collections.frequency(up.getRequests(), "GET /f/sport"));
        assertEquals(1, result.items.size());
        assertEquals("Err", result.items.get(0).title);
        // The error row has an empty link, and the result's message is empty in this case.
        assertEquals("", result.items.get(0).link);
        assertEquals("", result.returnMessage);
        assertEquals(3, result.feedIndex);
        assertAboutADayAgo(result);
    }

    @Test
    public void aFeedWithoutItemsOrAnEmptyReplyIsHarmless() throws Exception {
        File data = tmp.getRoot();
        Files.write(new File(data, "blist.txt").toPath(), new byte[0]);
        Files.write(new File(data, "empty.xml").toPath(),
                "<rss version=\"2.0\"><channel><title>Empty</title></channel></rss>".getBytes());
        new File(data, "a").mkdir();
        Files.write(new File(data, "a/blank.html").toPath(), new byte[0]);
        // This server serves files from the temporary folder instead of the test feeds.
        StandInServer odd = new StandInServer(data, 0).start();
        try {
            AppNetworkManager.getInstance().fallbackServers = new String[]{odd.getBaseUrl()};
            FeedResult empty = load("empty");
            // A valid feed without items gives an empty list, and its lastUpdate is about a day
            // ago.
            assertTrue(empty.items.isEmpty());
            assertAboutADayAgo(empty);

            // an empty reply becomes the error row, with the title as message
            FeedResult blank = load(odd.getBaseUrl() + "/a/blank.html");
            assertEquals(1, blank.items.size());
            assertEquals("Err", blank.items.get(0).title);
            // Unlike the all-mirrors-down case, an empty reply sets returnMessage to the error
            // title, and the row has no date.
            assertEquals("Err", blank.returnMessage);
            assertNull(blank.items.get(0).date);
        } finally {
            odd.stop();
        }
    }
}
