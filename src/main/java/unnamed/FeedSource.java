package unnamed;

import it.lannorio.newsengine.LannorioRssReaderActivity;

import java.util.Date;

/**
 * One feed shown as a tab: its key, title and address, the last loaded result and the list
 * adapter showing it.
 */
public class FeedSource {
    public String feedKey;
    public String title;
    public String url;
    public FeedResult result;
    public BaseRssItemAdapter adapter;
    public FeedLoader pendingTask;

    // 1: open articles with the old user agent; 4: hardware acceleration for articles
    public int flags;
    // compact feeds open every article as its full page
    public boolean compact;
    public Date lastUpdated;

    /**
     * fakeAgent only sets flag 1. All other flags and compact start cleared.
     */
    public FeedSource(LannorioRssReaderActivity activity, String feedKey, String title, String url,
                      boolean fakeAgent) {
        this.feedKey = feedKey;
        this.title = title;
        this.url = url;
        if (fakeAgent) {
            setFlag(1);
        }
    }

    public void setFlag(int flag) {
        // Bits only accumulate, and nothing here clears one: setFlag(1) then setFlag(4) leaves
        // flags at 5.
        flags |= flag;
    }

    public boolean hasFlag(int flag) {
        // True if any bit of flag is set, so hasFlag(5) holds when flags is 1.
        return (flags & flag) != 0;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public boolean isFullPage() {
        return compact;
    }

    public void updated(Date date) {
        this.lastUpdated = date;
    }

    public String getDisplayName() {
        return title;
    }
}
