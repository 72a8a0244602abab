/*
 * Abstract RecyclerView adapter base that passes each open, share, favorite and read-later
 * callback unchanged to a delegate listener, and leaves binding of the feed collection to
 * subclasses.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.lannorio.newsengine.LannorioRssReaderActivity;

public abstract class BaseRssItemAdapter extends RecyclerView.Adapter<ListItemViewHolder>
        implements FeedItemListener, ContentManager.StateListener {
    public FeedCollection store;
    public LannorioRssReaderActivity activity;
    public FeedItemListener itemListener;

    /**
     * Each subclass decides how the given collection is taken in; the store field is available to
     * hold it.
     */
    public abstract void setFeedStore(FeedCollection feedStore);

    /**
     * Must be called before any forwarding method runs, since each of them calls itemListener
     * without a null check.
     */
    public void setItemListener(FeedItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onOpen(View v, int pos) {
        itemListener.onOpen(v, pos);
    }

    @Override
    public void onOpen(int pos) {
        itemListener.onOpen(pos);
    }

    @Override
    public void onShare(View v, int pos) {
        itemListener.onShare(v, pos);
    }

    @Override
    public void onShare(int pos) {
        itemListener.onShare(pos);
    }

    @Override
    public void onFavorite(int pos, boolean favorite) {
        itemListener.onFavorite(pos, favorite);
    }

    @Override
    public void onReadLater(int pos, boolean readLater) {
        itemListener.onReadLater(pos, readLater);
    }

}
