package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;

/**
 * One loaded feed, as FeedLoader posts it to the activity's handler.
 */
public class FeedResult {
    public int returnCode;
    public String returnMessage;
    public int feedIndex;
    public ArrayList<NewsItemData> items;
    // true when the items carry their own source names (a feed merged from several sources)
    public boolean useSourceName;
    // the layout whose refresh started the load, or null
    public SwipeRefreshLayout refreshLayout;
    public Date lastUpdate;

    /**
     * Only the code and message are set here. The items, index, layout and dates keep Java
     * defaults until the loader fills them.
     */
    public FeedResult(int returnCode, String returnMessage) {
        this.returnCode = returnCode;
        this.returnMessage = returnMessage;
    }
}
