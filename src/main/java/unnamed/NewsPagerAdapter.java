package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.PreCachingLayoutManager;
import it.lannorio.newsengine.R;

/**
 * One page per feed of the activity's feed collection. Each page is tagged with its position, so
 * the activity finds it again when the feed has loaded.
 */
public class NewsPagerAdapter extends PagerAdapter implements ManagedPagerAdapter {

    public final LannorioRssReaderActivity activity;

    public NewsPagerAdapter(LannorioRssReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewGroup singleFeed = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.single_feed,
                container,
                false);
        // The tag is an Integer, so a lookup must pass an Integer position, for example
        // findViewWithTag(position).
        singleFeed.setTag(position);

        RecyclerView recyclerView = singleFeed
                .findViewById(R.id.list);
        recyclerView.setLayoutManager(new PreCachingLayoutManager(activity));

        final SwipeRefreshLayout swipeLayout = singleFeed
                .findViewById(R.id.swipe_up_refresh_layout);
        // position is fixed when the page is made, but the feed and its url are read when the
        // refresh fires.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The handler stops the refresh indicator when the result arrives.
                AppNetworkManager.getInstance().getExecutor().submit(new FeedLoader(
                        activity.feedCollection.feeds.get(position).url, activity, position,
                        activity.getString(R.string.FeedError), swipeLayout, activity.feedHandler));
            }
        });

        // The page is in the container before the activity binds it.
        container.addView(singleFeed);
        activity.bindFeedPage(singleFeed, position);
        return singleFeed;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; the feed's adapter stays with its FeedSource.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count follows the feed list, and the pager only sees a change after
        // notifyDataSetChanged.
        return activity.feedCollection.feeds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough here.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.feedCollection.feeds.get(position).title;
    }

    @Override
    public void release() {
        // The feeds' list adapters belong to the FeedSources and outlive this pager adapter, so
        // there is nothing to let go here.
    }
}
