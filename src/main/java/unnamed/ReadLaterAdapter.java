package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.Sort;

import it.lannorio.newsengine.LannorioRssReaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one stored list (read later, history or starred), read from the ReadItem store and
 * reloaded whenever the ContentManager reports a change.
 */
public class ReadLaterAdapter extends RecyclerView.Adapter<ListItemViewHolder>
        implements ContentManager.StateListener, FeedItemListener {

    /**
     * Selects the query reload() runs. Any value other than these three reads as history.
     */
    public static final int KIND_READ_LATER = 0;
    public static final int KIND_HISTORY = 1;
    public static final int KIND_STARRED = 2;

    public final LannorioRssReaderActivity activity;
    public final int kind;
    public final ListItemBinder binder;
    /**
     * Replaced, not cleared, on each reload. Empty when the store cannot be opened.
     */
    public ArrayList<ReadItem> items = new ArrayList<ReadItem>();

    public ReadLaterAdapter(LannorioRssReaderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
        this.binder = new ListItemBinder(activity);

        // Registration lasts until the pager adapter's release() removes it.
        ContentManager.getInstance().addListener(this);
    }

    /**
     * Reads the rows of this list: read later has the read flag set, starred the starred flag,
     * history every row, newest publishedAt first.
     */
    public void reload() {
        // Starts from a fresh list, so a store that cannot be opened leaves the list empty rather
        // than showing old rows.
        items = new ArrayList<ReadItem>();
        Realm realm = ReadItem.getRealm();
        if (realm == null) {
            return;
        }
        List<ReadItem> rows;
        if (kind == KIND_READ_LATER) {
            rows = realm.where(ReadItem.class).equalTo("read", true).findAll();
        } else if (kind == KIND_STARRED) {
            rows = realm.where(ReadItem.class).equalTo("starred", true).findAll();
        } else {
            // Only history is sorted. Read later and starred rows come in the store's own order.
            rows = realm.where(ReadItem.class).sort("publishedAt", Sort.DESCENDING).findAll();
        }
        // The rows are copied into items before the store is closed.
        items.addAll(rows);
        realm.close();
    }

    /** Any change in the store reloads the whole list. */
    @Override
    public void onUrlChanged(String url) {
        reload();
        notifyDataSetChanged();
    }

    /**
     * The rows are first read when the list attaches this adapter, so observers registered before
     * (the page's empty state) see the first change.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The url is ignored. Null just triggers the reload and the redraw.
        onUrlChanged(null);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.binder.inflater.inflate(this.binder.layoutId, parent, false);

        return new ListItemViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        // Every stored row counts as read in the ContentManager, so rows are not greyed here.
        this.binder.bindItem(this.activity, this.binder, holder, items.get(position), false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onOpen(View v, int pos) {
        onOpen(pos);
    }

    @Override
    public void onOpen(int pos) {
        // Out-of-range positions, such as -1 for a row that was just removed, are ignored.
        if (pos < 0 || pos >= items.size()) {
            return;
        }
        ReadItem item = items.get(pos);
        // A stored row carries only link, title, source and update date. The source becomes
        // feedName, and the other article fields keep their defaults.
        ArticleItem article = new ArticleItem();
        article.link = item.getLink();
        article.title = item.getTitle();
        article.feedName = item.getSource();
        article.date = item.getUpdateDate();
        activity.showNewsItem(article);
    }

    @Override
    public void onShare(View v, int pos) {
        onShare(pos);
    }

    @Override
    public void onShare(int pos) {
        if (pos < 0 || pos >= items.size()) {
            return;
        }
        activity.shareArticle(items.get(pos).getTitle(), items.get(pos).getLink());
    }

    @Override
    public void onFavorite(int pos, boolean favorite) {
        if (pos < 0 || pos >= items.size()) {
            return;
        }
        // The list itself is not edited here. It changes only through reload().
        ContentManager.getInstance().setStarred(items.get(pos).getLink(), favorite);
    }

    @Override
    public void onReadLater(int pos, boolean readLater) {
        if (pos < 0 || pos >= items.size()) {
            return;
        }
        ContentManager.getInstance().setSaved(items.get(pos).getLink(), readLater);
        // Saving changes the read later count, so the badge is refreshed afterwards.
        activity.updateReadLaterBadge();
    }
}
