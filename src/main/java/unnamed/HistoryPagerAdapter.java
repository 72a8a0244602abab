package unnamed;

import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.R;

/**
 * The History page: every stored article, the most recently opened or marked first.
 */
public class HistoryPagerAdapter extends ReadLaterPagerAdapter {

    public HistoryPagerAdapter(LannorioRssReaderActivity activity) {
        super(activity);
        // These replace the read-later values after super(activity) returns, so this page differs
        // only in list kind, empty text, icon and title.
        kind = ReadLaterAdapter.KIND_HISTORY;
        emptyTextId = R.string.No_Articles_History;
        emptyIconId = android.R.drawable.ic_menu_recent_history;
        titleId = R.string.navigation_history;
    }
}
