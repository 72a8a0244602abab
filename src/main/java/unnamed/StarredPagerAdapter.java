package unnamed;

import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.R;

/**
 * The Starred page: the stored articles with the star set.
 */
public class StarredPagerAdapter extends ReadLaterPagerAdapter {

    public StarredPagerAdapter(LannorioRssReaderActivity activity) {
        super(activity);
        // Set after super(), so these are the values left in the inherited fields.
        kind = ReadLaterAdapter.KIND_STARRED;
        emptyTextId = R.string.No_Articles_Starred;
        emptyIconId = R.drawable.ic_baseline_star_full_24;
        titleId = R.string.navigation_starred;
    }
}
