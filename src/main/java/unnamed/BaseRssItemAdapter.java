package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import it.lannorio.newsengine.LannorioRssReaderActivity;

/**
 * Base for feed list adapters; subclasses share the feed store and the hosting activity.
 */
public abstract class BaseRssItemAdapter extends RecyclerView.Adapter<ListItemViewHolder>
        implements ItemClickHandler, ContentManager.StateListener {
    public RssFeedStore store;
    public LannorioRssReaderActivity activity;

}
