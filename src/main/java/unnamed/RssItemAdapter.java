package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import it.lannorio.newsengine.LannorioRssReaderActivity;

/**
 * The article list adapter.
 *
 * @noinspection unused
 */
public class RssItemAdapter extends BaseRssItemAdapter implements ManagedPagerAdapter {

    /**
     * The binder.
     *
     * @var ListItemBinder
     */
    public final ListItemBinder binder;

    /**
     * The current feed index to show.
     *
     * @var int
     */
    public int feedIndex;

    /**
     * Constructor.
     *
     * @param activity
     *            The parent activity
     */
    public RssItemAdapter(final Activity activity, final int feedIndex) {
        // The cast means this adapter only works under LannorioRssReaderActivity; any other
        // activity throws ClassCastException here.
        this.activity = (LannorioRssReaderActivity) activity;
        this.feedIndex = feedIndex;
        this.binder = new ListItemBinder(activity);

        // Registration keeps this adapter reachable from the shared ContentManager until release()
        // is called.
        ContentManager.getInstance().addListener(this);
    }

    /** {@inheritDoc} */
    @Override
    public void onUrlChanged(String url) {
        // Every link of the chain can be missing while feeds load, and an index past the end would
        // throw, so any gap ignores the change.
        if (this.activity == null || feedItems() == null) {
            return;
        }

        // Every item whose link matches is refreshed, so duplicate links each get a change
        // notification.
        for (int i = 0; i < this.activity.feedCollection.feeds.get(this.feedIndex).result.items.size(); i++) {
            if (this.activity.feedCollection.feeds.get(this.feedIndex).result.items.get(i).link.equals(url)) {
                this.notifyItemChanged(i);
            }
        }
    }

    /**
     * The items of this adapter's feed, or null while a link of the chain is missing or feedIndex
     * is past the end of the feed list.
     */
    private ArrayList<NewsItemData> feedItems() {
        FeedCollection collection = this.activity.feedCollection;
        if (collection == null || collection.feeds == null || this.feedIndex >= collection.feeds.size()
                || collection.feeds.get(this.feedIndex) == null
                || collection.feeds.get(this.feedIndex).result == null) {
            return null;
        }
        return collection.feeds.get(this.feedIndex).result.items;
    }

    /** {@inheritDoc} */
    @Override
    public void setFeedStore(FeedCollection feedStore) {
        this.store = feedStore;
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.binder.inflater.inflate(this.binder.layoutId, parent, false);

        return new ListItemViewHolder(this, view);
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        // Like onUrlChanged, a missing feed list or an out-of-range feedIndex binds nothing.
        if (feedItems() == null) {
            return;
        }

        NewsItemData newsItemData = this.activity.feedCollection.feeds.get(this.feedIndex).result.items.get(position);

        this.binder.bindNewsItem(this.activity, this.binder, holder, newsItemData, true);
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when items are inserted or removed.
        return position;
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public int getItemCount() {
        if (feedItems() == null) {
            return 0;
        }

        return this.activity.feedCollection.feeds.get(this.feedIndex).result.items.size();
    }

    /** {@inheritDoc} */
    @Override
    public void release() {
        // Must be called when the adapter is discarded, or the ContentManager keeps notifying it.
        ContentManager.getInstance().removeListener(this);
    }
}
