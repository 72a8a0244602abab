package unnamed;

/**
 * One popular article offered for a notification, as the stats server sends it; Gson fills the
 * fields by name.
 */
public class NotificationItem {
    /**
     * The article link; SentNotifications records it so the same article is not offered twice.
     */
    public String link;
    public CharSequence title;
    // the feed key
    public String newsfeed;
    // the feed title shown as the notification title, may be empty
    public String nfname;
    // the mobile (AMP) link, may be null
    public String mlink;
    public String imageUrl;
}
