/*
 * Read-only accessors for one article's title, dates, read-later and starred flags, source,
 * author, image address, summary and link.
 */
package unnamed;

import java.util.Date;

public interface ArticleMetadata {
    String getTitle();

    Date getPublishDate();

    Date getReadLaterDate();

    Date getUpdateDate();

    Date getStarredDate();

    Boolean isReadLater();

    Boolean isStarred();

    String getSource();

    String getAuthor();

    String getImageUrl();

    String getSummary();

    String getLink();
}
