package unnamed;

import java.util.ArrayList;

/**
 * The links already notified while the process lives, so an article is not offered twice.
 */
public class SentNotifications {
    public static SentNotifications instance = null;

    /**
     * Grows for the life of the process. Duplicates are kept.
     */
    public ArrayList<String> links = new ArrayList<String>();

    public static SentNotifications getInstance() {
        if (instance == null) {
            instance = new SentNotifications();
        }
        return instance;
    }

    public void record(NotificationItem item) {
        links.add(item.link);
    }

    /**
     * Exact match by equals, with a linear scan.
     */
    public boolean wasSent(String link) {
        return links.contains(link);
    }
}
