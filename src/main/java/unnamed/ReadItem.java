/*
 * Realm-stored article record that exposes its fields through ArticleMetadata getters and plain
 * setters, plus a static accessor that opens the ReadItem.realm database. Some accessors use
 * fields with other names: read-later state comes from read and fetchedAt, and the starred date
 * comes from deletedAt. getRealm calls AppNetworkManager.waitRealmInit, builds the configuration
 * at most once with schema version 3 and ReadItemRealmMigration, and returns null instead of
 * throwing when opening fails.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.exceptions.RealmError;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class ReadItem implements RealmModel, ArticleMetadata {

    public String link;
    public String title;
    public String summary;
    public Date publishedAt;
    public Date updatedAt;

    public String author;
    public String source;
    public String imageUrl;
    public Boolean starred;
    public Boolean read;

    public Date fetchedAt;
    public Date deletedAt;

    /**
     * Null until the first getRealm call that gets past waitRealmInit; from then on every call
     * reuses this configuration.
     */
    static public RealmConfiguration realmConfiguration = null;

    public ReadItem() {
        // Managed proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getLink() {
        return link;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Date getPublishDate() {
        return publishedAt;
    }

    @Override
    public Date getUpdateDate() {
        return updatedAt;
    }

    @Override
    public Date getReadLaterDate() {
        // The read-later date is stored in fetchedAt, which setReadLaterAt writes.
        return fetchedAt;
    }

    @Override
    public Date getStarredDate() {
        // The starred date is stored in deletedAt, which setStarredAt writes.
        return deletedAt;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public Boolean isReadLater() {
        // The return type is the Boolean wrapper, so this returns null if read was never set.
        return read;
    }

    @Override
    public Boolean isStarred() {
        return starred;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStarred(Boolean starred) {
        this.starred = starred;
    }

    public void setReadLater(Boolean read) {
        this.read = read;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReadLaterAt(Date fetchedAt) {
        this.fetchedAt = fetchedAt;
    }

    public void setStarredAt(Date deletedAt) {
        this.deletedAt = deletedAt;
    }

    static public Realm getRealm() {

        try {
            // Runs before the configuration is built; an exception thrown here is caught below and
            // ends in a null return.
            AppNetworkManager.getInstance().waitRealmInit();

            // Build the Realm configuration once
            if (realmConfiguration == null) {
                // Realm calls ReadItemRealmMigration when an existing file has an older schema
                // version than 3, so raising this number needs a matching migration step.
                realmConfiguration = new RealmConfiguration.Builder()
                        .schemaVersion(3)
                        .migration(new ReadItemRealmMigration())
                        .name("ReadItem.realm")
                        .build();
            }

            // Each Realm obtained here is reference-counted by Realm and must be closed by the
            // caller.
            return Realm.getInstance(realmConfiguration);
        } catch (Exception | RealmError ex) {
            AppLogger.log("ReadItemModel", ex.getMessage());
        }

        return null;
    }
}
