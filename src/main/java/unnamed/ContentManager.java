package unnamed;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;

/**
 * Process-wide singleton that keeps in-memory URL lists mirrored from the ReadItem store. Every
 * state change notifies the registered listeners.
 */
public class ContentManager {
    public static ContentManager instance = null;

    public interface StateListener {
        void onUrlChanged(String url);
    }

    public ArrayList<StateListener> listeners = new ArrayList<StateListener>();

    public static ContentManager getInstance() {
        if (instance == null) {
            instance = new ContentManager(); // Instantiate the singleton object
        }
        return instance;
    }

    /**
     * Stays null until the first refresh. While it is null, isStarred and isSaved answer only from
     * the in-memory lists.
     */
    public Date cutoffDate;

    // DB backed lists starting cutoffDate
    public ArrayList<String> readUrls;
    public ArrayList<String> starredUrls;
    public ArrayList<String> savedUrls;

    /**
     * Refresh the DB backed read/saved/ starred lists with content starting from the given date,
     * unless the current cutoffDate is not after it
     */
    public void refreshFromDate(Date date) {
        // A refresh goes ahead only when the new date is strictly earlier than the current cutoff.
        // With the cutoff at day 10, a refresh for day 12 or day 10 returns at once; a refresh for
        // day 5 rebuilds the lists.
        if (cutoffDate != null && !cutoffDate.after(date)) {
            return;
        }
        cutoffDate = date;

        // The lists are replaced, not cleared, so URLs added since the last refresh survive only
        // if the store query returns them again.
        readUrls = new ArrayList<String>();
        starredUrls = new ArrayList<String>();
        savedUrls = new ArrayList<String>();

        // With no realm the lists stay empty but listeners are still notified.
        Realm realm = ReadItem.getRealm();
        if (realm != null) {

            // Build the query filtering on publishedAt against cutoffDate:
            RealmQuery<ReadItem> query = realm.where(ReadItem.class);
            RealmResults<ReadItem> items = query.greaterThanOrEqualTo("publishedAt", cutoffDate).findAll();

            // Read the contents:
            for (ReadItem entry : items) {
                // Every returned row counts as read. The lists hold getLink() values, and the
                // isRead, isStarred and isSaved lookups compare the given URL against those
                // values.
                readUrls.add(entry.getLink());
                // Starred membership is taken from isStarred() and saved (read-later) membership
                // from isReadLater(). A null flag counts as false.
                if (entry.isStarred() != null && entry.isStarred()) {
                    starredUrls.add(entry.getLink());
                }
                if (entry.isReadLater() != null && entry.isReadLater()) {
                    savedUrls.add(entry.getLink());
                }
            }
            realm.close();
        }

        // A null URL tells listeners that the whole state changed, not one article.
        notifyListeners(null);
    }

    /**
     * Listeners run synchronously on the caller's thread in registration order. A listener that
     * adds or removes listeners during the callback makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public final void notifyListeners(String url) {
        if (listeners != null) {
            for (StateListener listener : listeners) {
                listener.onUrlChanged(url);
            }
        }
    }

    /**
     * Duplicates are kept: a listener added twice is called twice, and one removeListener call
     * drops only one occurrence.
     */
    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    /**
     * @param url the URL of the article
     * @return true if read, false otherwise
     */
    public boolean isRead(String url) {
        // Returns false before the first refresh, because readUrls is still null.
        return readUrls != null && readUrls.contains(url);
    }

    /**
     * Returns the starred state of the article with the given URL
     * @param url the URL of the article
     * @param pubDate the publishedAt date
     * @return true if starred, false otherwise
     */
    public boolean isStarred(String url, Date pubDate) {
        // Was this just added?
        if (starredUrls != null && starredUrls.contains(url)) {
            return true;
        }

        // The pubDate is missing?
        if (cutoffDate == null || pubDate == null) {
            return false;
        }

        // Articles published at or before the cutoff are looked up in the store one at a time. A
        // later article that is missing from starredUrls counts as not starred.
        if (cutoffDate.compareTo(pubDate) >= 0) {
            Realm realm = ReadItem.getRealm();
            if (realm != null) {
                ReadItem entry = realm.where(ReadItem.class).equalTo("link", url).findFirst();
                // Boolean.TRUE.equals treats a null flag or a missing row as not starred. The flag
                // is read before the store is closed, as a closed store's rows can't be read.
                boolean starred = entry != null && Boolean.TRUE.equals(entry.isStarred());
                realm.close();
                return starred;
            }
        }

        return false;
    }

    /**
     * Returns the saved state of the article with the given URL
     * @param url the URL of the article
     * @param pubDate the publishedAt date
     * @return true if saved/ featured, false otherwise
     */
    public boolean isSaved(String url, Date pubDate) {
        // Just added?
        if (savedUrls != null && savedUrls.contains(url)) {
            return true;
        }

        // The pubDate is missing?
        if (cutoffDate == null || pubDate == null) {
            return false;
        }

        // Same cutoff rule as isStarred, but the store lookup reads isReadLater(), the read-later flag.
        if (cutoffDate.compareTo(pubDate) >= 0) {
            Realm realm = ReadItem.getRealm();
            if (realm != null) {
                ReadItem entry = realm.where(ReadItem.class).equalTo("link", url).findFirst();
                boolean saved = entry != null && Boolean.TRUE.equals(entry.isReadLater());
                realm.close();
                return saved;
            }
        }

        return false;
    }

    /**
     * Builds a new row that is not yet stored. article.link must be non-null, and date falls
     * back to the current time when it is absent.
     */
    public ReadItem createEntry(ArticleItem article) {
        ReadItem item = new ReadItem();
        item.setLink(article.link.toString());
        Date date = (article.date  == null) ? new Date() : article.date;
        item.setUpdatedAt(date);
        item.setSource(article.feedName);
        item.setSummary(article.summary);
        item.setTitle(article.title.toString());
        item.setImageUrl(article.imageUrl);
        return item;
    }

    /**
     * After a store error: the write left open is cancelled, then the store is closed.
     */
    private static void closeAfterError(Realm realm) {
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
        }
        realm.close();
    }

    /**
     * Inserts or updates the row for article.link, stamping it with the current time. If a store
     * error is caught, the method returns early and neither readUrls nor the listeners are
     * touched.
     */
    public void markRead(ArticleItem article) {
        Realm realm = ReadItem.getRealm();
        if (realm != null) {
            ReadItem entry = realm.where(ReadItem.class).equalTo("link", article.link).findFirst();
            try {
                realm.beginTransaction();
                if (entry == null) {
                    // The URL is not in the DB yet, so we need to write a new row.
                    entry = createEntry(article);
                    entry.setPublishedAt(new Date());
                    realm.copyToRealm(entry);
                    realm.commitTransaction();
                } else {
                    // Found it, just update the date and push it to the DB:
                    entry.setPublishedAt(new Date());
                    realm.commitTransaction();
                }

                realm.close();
            } catch (IllegalAccessError e) {
                AppLogger.error(" DB ERROR", "error writing to db", e);
                RemoteConfigReader.logMessage("Realm error catched");
                RemoteConfigReader.recordException(e);
                closeAfterError(realm);
                return;
            } catch (IllegalStateException e) {
                AppLogger.error(" DB ERROR", "exception writing to db", e);
                RemoteConfigReader.logMessage("Realm error catched");
                RemoteConfigReader.recordException(e);
                closeAfterError(realm);
                return;
            }
        }

        // readUrls is null before the first refresh; the store is still written, but no list is
        // created here.
        if (readUrls != null) {
            readUrls.add(article.link);
        }
        notifyListeners(article.link);
    }

    /**
     * Only updates a row that already exists. For an unknown URL the transaction is cancelled, yet
     * starredUrls and the listeners are still updated, so the star holds in memory until the next
     * refresh rebuilds the lists.
     */
    public void setStarred(String url, Boolean starred) {
        Realm realm = ReadItem.getRealm();
        if (realm != null) {
            // We have a realm, so we record the info in the db.
            ReadItem entry = realm.where(ReadItem.class).equalTo("link", url).findFirst();

            try {
                realm.beginTransaction();
                if (entry != null) {
                    entry.setStarred(starred);
                    Date now = new Date();
                    entry.setPublishedAt(now);
                    entry.setStarredAt(now);
                    realm.commitTransaction();
                } else {
                    // nothing to save?!?
                    realm.cancelTransaction();
                }
                realm.close();
            } catch (IllegalAccessError e) {
                AppLogger.error(" DB ERROR", "error writing to db", e);
                RemoteConfigReader.logMessage("Realm error catched");
                RemoteConfigReader.recordException(e);
                closeAfterError(realm);
                return;
            } catch (IllegalStateException e) {
                AppLogger.error(" DB ERROR", "exception writing to db", e);
                RemoteConfigReader.logMessage("Realm error catched");
                RemoteConfigReader.recordException(e);
                closeAfterError(realm);
                return;
            }
        }

        if (starredUrls != null) {
            // This is an identity check against Boolean.TRUE. A null value counts as false and
            // removes the URL.
            if (Boolean.TRUE == starred) {
                starredUrls.add(url);
            } else {
                // Only the first occurrence is removed and adds are not deduplicated, so starring
                // twice and unstarring once leaves the URL listed.
                starredUrls.remove(url);
            }
        }
        notifyListeners(url);
    }

    /**
     * Like setStarred, but inserts a row built from the article when none exists. Returns true
     * only when a store error was caught, and in that case the list and listeners are left
     * untouched. It returns false otherwise, including when there is no realm.
     */
    public boolean setStarredWithEntry(ArticleItem article, Boolean starred) {
        Realm realm = ReadItem.getRealm();
        if (realm != null) {
            // We have a realm, so we record the info in the db.
            ReadItem entry = realm.where(ReadItem.class).equalTo("link", article.link).findFirst();
            try {
                realm.beginTransaction();
                 if (entry != null) {
                     // Hey, the item was already in the database. So let's just add the new information
                     entry.setStarred(starred);
                     Date now = new Date();
                     entry.setPublishedAt(now);
                     entry.setStarredAt(now);
                     realm.commitTransaction();
                 } else {
                     // Not in the DB yet, so we write a new row.
                     entry = createEntry(article);
                     entry.setStarred(starred);
                     Date now = new Date();
                     entry.setPublishedAt(now);
                     entry.setStarredAt(now);
                     realm.copyToRealm(entry);
                     realm.commitTransaction();
                 }
                 realm.close();
            } catch (IllegalAccessError e) {
                AppLogger.error(" DB ERROR", "error writing to db", e);
                RemoteConfigReader.logMessage("Realm error catched");
                RemoteConfigReader.recordException(e);
                closeAfterError(realm);
                return true;
            } catch (IllegalStateException e) {
                AppLogger.error(" DB ERROR", "exception writing to db", e);
                RemoteConfigReader.logMessage("Realm error catched");
                RemoteConfigReader.recordException(e);
                closeAfterError(realm);
                return true;
            }
        }

        if (starredUrls != null) {
            if (Boolean.TRUE == starred) {
                starredUrls.add(article.link);
            } else {
                starredUrls.remove(article.link);
            }
        }

        notifyListeners(article.link);
        return false;
    }

    /**
     * Same shape as setStarred. The flag is written with setReadLater, and both published-at and
     * the read-later date are stamped with the same instant.
     */
    public void setSaved(String url, Boolean saved) {
        Realm realm = ReadItem.getRealm();
        if (realm != null) {
            ReadItem entry = realm.where(ReadItem.class).equalTo("link", url).findFirst();

            try {
                realm.beginTransaction();
                if (entry != null) {
                    entry.setReadLater(saved);
                    Date date = new Date();
                    entry.setPublishedAt(date);
                    entry.setReadLaterAt(date);
                    realm.commitTransaction();
                } else {
                    // nothing to save?!?
                    realm.cancelTransaction();
                }
                realm.close();
            } catch (IllegalAccessError e) {
                AppLogger.error(" DB ERROR", "error writing to db", e);
                RemoteConfigReader.logMessage("Realm error catched");
                RemoteConfigReader.recordException(e);
                closeAfterError(realm);
                return;
            } catch (IllegalStateException e) {
                AppLogger.error(" DB ERROR", "exception writing to db", e);
                RemoteConfigReader.logMessage("Realm error catched");
                RemoteConfigReader.recordException(e);
                closeAfterError(realm);
                return;
            }
        }

        if (savedUrls != null) {
            if (Boolean.TRUE == saved) {
                savedUrls.add(url);
            } else {
                savedUrls.remove(url);
            }
        }
        notifyListeners(url);
    }

    /**
     * Insert-or-update variant of setSaved, with the same return rule as setStarredWithEntry.
     */
    public boolean setSavedWithEntry(ArticleItem article, Boolean saved) {
        Realm realm = ReadItem.getRealm();
        if (realm != null) {
            ReadItem entry = realm.where(ReadItem.class).equalTo("link", article.link).findFirst();

            try {
                realm.beginTransaction();
                if (entry != null) {
                    // Found it, just update the data and push it to the DB:
                    entry.setReadLater(saved);
                    Date date = new Date();
                    entry.setPublishedAt(date);
                    entry.setReadLaterAt(date);
                    realm.commitTransaction();
                } else {
                    // The URL is not in the DB yet, so we need to write a new row.
                    entry = createEntry(article);
                    entry.setReadLater(saved);
                    Date date = new Date();
                    entry.setPublishedAt(date);
                    entry.setReadLaterAt(date);
                    realm.copyToRealm(entry);
                    realm.commitTransaction();
                }
                realm.close();
            } catch (IllegalAccessError e) {
                AppLogger.error(" DB ERROR", "error writing to db", e);
                RemoteConfigReader.logMessage("Realm error catched");
                RemoteConfigReader.recordException(e);
                closeAfterError(realm);
                return true;
            } catch (IllegalStateException e) {
                AppLogger.error(" DB ERROR", "exception writing to db", e);
                RemoteConfigReader.logMessage("Realm error catched");
                RemoteConfigReader.recordException(e);
                closeAfterError(realm);
                return true;
            }
        }

        if (savedUrls != null) {
            if (Boolean.TRUE == saved) {
                savedUrls.add(article.link);
            } else {
                savedUrls.remove(article.link);
            }
        }
        notifyListeners(article.link);
        return false;
    }
}
