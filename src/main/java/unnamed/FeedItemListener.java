package unnamed;

import android.view.View;

/**
 * Receives the actions taken on a list row: open, share, star and read later. The position is the
 * row's position in its adapter.
 */
public interface FeedItemListener {
    /**
     * The View overloads also pass the view that was clicked; the int overloads carry only the
     * position.
     */
    void onOpen(View v, int pos);

    void onOpen(int pos);

    void onShare(View v, int pos);

    void onShare(int pos);

    void onFavorite(int pos, boolean favorite);

    void onReadLater(int pos, boolean readLater);
}
