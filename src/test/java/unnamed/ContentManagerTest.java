/*
 * Tests ContentManager's in-memory URL lists (read, starred and saved) and how they follow the
 * Realm-backed ReadItem store. refreshFromDate builds the lists from rows published from the
 * cutoff onward. Lookups for an article published at or before the cutoff also query the store.
 * Every state change notifies listeners with the article URL, and a refresh that rebuilds the
 * lists notifies with null. setUp gives each test a newly named Realm database and a new manager,
 * so no rows, lists or listeners carry over.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The read / starred / read-later state kept by ContentManager over the ReadItem store. */
@RunWith(RobolectricTestRunner.class)
public class ContentManagerTest {

    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Incremented on each setup so every test opens its own database name instead of reusing the
     * rows of the previous test.
     */
    private static int stores;
    private final List<String> changes = new ArrayList<>();
    /**
     * Records every URL passed to the listener; a null entry marks a rebuild of the lists.
     */
    private final ContentManager.StateListener listener = changes::add;
    private ContentManager cm;

    @Before
    public void setUp() {
        // an empty store and a new manager for each test
        ReadItem.realmConfiguration = new RealmConfiguration.Builder().name("cm" + (++stores)).build();
        // Clearing the static instance makes getInstance build a new manager that uses the
        // configuration set just above.
        ContentManager.instance = null;
        cm = ContentManager.getInstance();
        cm.addListener(listener);
    }

    private static ArticleItem article(String link) {
        ArticleItem article = new ArticleItem();
        article.link = link;
        article.title = "Title of " + link;
        article.feedName = "italia";
        article.date = new Date(5 * DAY);
        return article;
    }

    /** A row stored as an earlier run of the app left it. */
    private static ReadItem stored(String link, Boolean starred, Boolean read, Date publishedAt) {
        ReadItem item = new ReadItem();
        item.link = link;
        item.starred = starred;
        item.read = read;
        item.publishedAt = publishedAt;
        Realm realm = ReadItem.getRealm();
        // The row is written in its own transaction and the Realm is closed, before the manager
        // reads it.
        realm.beginTransaction();
        realm.copyToRealm(item);
        realm.commitTransaction();
        realm.close();
        return item;
    }

    private static List<ReadItem> rows(String link) {
        // Returns every row with that link; tests use its size to show that no duplicate rows are
        // written.
        return ReadItem.getRealm().where(ReadItem.class).equalTo("link", link).findAll();
    }

    @Test
    public void refreshListsTheRowsFromTheCutoffAndOnlyAnEarlierDateRebuildsThem() {
        Date now = new Date();
        Date dayAgo = new Date(now.getTime() - DAY);
        // The row's read flag backs the saved (read-later) list: r, with read true, is saved,
        // while readUrls lists every row from the cutoff whatever its flags, including s with read
        // false.
        stored("s", true, false, now);
        stored("r", null, true, now);
        // Three days back lies before the one-day cutoff, so "old" stays out until the cutoff
        // moves to four days.
        stored("old", true, true, new Date(now.getTime() - 3 * DAY));

        cm.refreshFromDate(dayAgo);
        assertEquals(Arrays.asList("s", "r"), cm.readUrls);
        assertEquals(Arrays.asList("s"), cm.starredUrls);
        assertEquals(Arrays.asList("r"), cm.savedUrls);
        assertTrue(cm.isRead("r"));
        assertFalse(cm.isRead("old"));
        assertEquals(Collections.singletonList((String) null), changes);

        // a later or equal date changes nothing
        cm.refreshFromDate(now);
        cm.refreshFromDate(new Date(dayAgo.getTime()));
        // Neither a later date nor an equal date in a different object replaces the cutoff, so the
        // comparison is by time value; no notification is sent either.
        assertEquals(dayAgo, cm.cutoffDate);
        assertEquals(1, changes.size());

        // An earlier cutoff rebuilds the lists, with "old" after the newer rows, and notifies once
        // more.
        cm.refreshFromDate(new Date(now.getTime() - 4 * DAY));
        assertTrue(cm.isRead("old"));
        assertEquals(Arrays.asList("s", "old"), cm.starredUrls);
        assertEquals(Arrays.asList("r", "old"), cm.savedUrls);
        assertEquals(2, changes.size());
    }

    @Test
    public void articlesPublishedUpToTheCutoffAreLookedUpInTheStore() {
        Date cutoff = new Date();
        Date before = new Date(cutoff.getTime() - DAY);
        // marked before the cutoff, so not in the lists
        stored("s", true, null, before);
        stored("r", false, true, before);
        assertFalse(cm.isStarred("s", before)); // no refresh yet: the lists only

        cm.refreshFromDate(cutoff);
        // Once refreshed, a date at or before the cutoff is answered from the store, so s counts
        // as starred both a day before and at the cutoff.
        assertTrue(cm.isStarred("s", before));
        assertTrue(cm.isStarred("s", cutoff));
        // isSaved reads the row's read flag, which is null for s and so false.
        assertFalse(cm.isSaved("s", before));
        assertTrue(cm.isSaved("r", before));
        assertFalse(cm.isStarred("r", before));
        assertFalse(cm.isStarred("unknown", before));
        // published after the cutoff: the lists only
        assertFalse(cm.isStarred("s", new Date(cutoff.getTime() + DAY)));
        // an item without a date is harmless: not saved
        assertFalse(cm.isSaved("r", null));
    }

    @Test
    public void withEntryWritesANewRowOrUpdatesTheStoredOne() {
        cm.refreshFromDate(new Date());
        ArticleItem a = article("http://x/a");

        // This returns false for a new article, and the new row copies the title, the feed name as
        // source and the date as updatedAt; read stays null.
        assertFalse(cm.setStarredWithEntry(a, true));
        ReadItem row = rows(a.link).get(0);
        assertEquals("Title of http://x/a", row.title);
        assertEquals("italia", row.source);
        assertEquals(a.date, row.updatedAt);
        assertTrue(row.starred);
        assertNull(row.read);

        assertFalse(cm.setSavedWithEntry(a, true));
        assertFalse(cm.setStarredWithEntry(a, false));
        assertEquals(1, rows(a.link).size());
        // The row fetched earlier shows the later writes because it is a managed Realm object, and
        // saving did not add a second row.
        assertTrue(row.read);
        assertFalse(row.starred);
        assertEquals(Collections.emptyList(), cm.starredUrls);

        ArticleItem b = article("http://x/b");
        assertFalse(cm.setSavedWithEntry(b, true));
        assertTrue(rows(b.link).get(0).read);
        assertNull(rows(b.link).get(0).starred);
        assertEquals(Arrays.asList(a.link, b.link), cm.savedUrls);
        // The first null comes from the refresh; after it comes one entry per setter call, in call
        // order.
        assertEquals(Arrays.asList(null, a.link, a.link, a.link, b.link), changes);
    }

    @Test
    public void urlOnlySettersWriteOnlyStoredRowsButAlwaysTheLists() {
        cm.refreshFromDate(new Date());
        // A stored row with a zero publish date; the setters below give it a later publishedAt.
        ReadItem row = stored("s", null, null, new Date(0));

        cm.setStarred("s", true);
        cm.setSaved("s", true);
        assertTrue(row.starred);
        assertTrue(row.read);
        assertTrue(row.publishedAt.getTime() > 0);

        // For a URL with no row, the lists change but no row is created.
        cm.setStarred("unknown", true);
        cm.setSaved("unknown", true);
        assertTrue(rows("unknown").isEmpty());
        assertEquals(Arrays.asList("s", "unknown"), cm.starredUrls);
        assertEquals(Arrays.asList("s", "unknown"), cm.savedUrls);

        cm.setSaved("s", null); // no value counts as "not saved"
        assertEquals(Arrays.asList("unknown"), cm.savedUrls);
        // The null from the refresh, then one entry per setter call; the null "saved" value also
        // notifies.
        assertEquals(Arrays.asList(null, "s", "s", "unknown", "unknown", "s"), changes);
    }

    @Test
    public void markReadStoresTheArticleOnceAndListsItOnceTheListsExist() {
        ArticleItem a = article("http://x/a");
        // Before any refresh the lists are null, yet markRead still writes the row.
        cm.markRead(a);
        assertNull(cm.readUrls);
        assertEquals(1, rows(a.link).size());

        cm.refreshFromDate(new Date(0));
        assertTrue(cm.isRead(a.link));
        ArticleItem b = article("http://x/b");
        cm.markRead(b);
        // Marking a again keeps a single row but still notifies.
        cm.markRead(a);
        assertEquals(1, rows(a.link).size());
        assertTrue(cm.isRead(b.link));
        assertEquals(Arrays.asList(a.link, null, b.link, a.link), changes);

        cm.removeListener(listener);
        // Once the listener is removed, a further change adds nothing to the recorded list.
        cm.markRead(b);
        assertEquals(4, changes.size());
    }
}
