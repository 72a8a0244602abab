package unnamed;

import java.util.Date;

/**
 * An article to open, share or store: built from a feed row, a stored row or a notification.
 */
public class ArticleItem {
    public String link;
    public String ampLink;
    // the feed key, or the source name for feeds merged from several sources
    public String feedName;
    public String feedTitle;
    public CharSequence title;
    public String content;
    /**
     * This may be null; logReadEvent then sends no timestamp.
     */
    public Date date;
    /**
     * This may be null, and is then left out of events.
     */
    public String id;
    public String summary;
    public String imageUrl;
}
