/*
 * Supplies a one-page ViewPager page that lists articles. instantiateItem inflates the single_feed
 * layout, turns off pull-to-refresh and attaches a ReadLaterAdapter of the configured kind to the
 * RecyclerView. It then adds the page to the container. A data observer toggles between the list
 * and an empty-state text and icon, and it hides the progress bar on each change. Subclasses
 * change the page by setting kind, the empty-state resources and the title. release removes the
 * adapter from ContentManager's listeners.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.R;

public class ReadLaterPagerAdapter extends PagerAdapter implements ManagedPagerAdapter {

    public final LannorioRssReaderActivity activity;
    /**
     * These three fields are overwritten by each instantiateItem call, so they refer to the page
     * created most recently.
     */
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ReadLaterAdapter adapter;

    /**
     * What differs between the store pages: the list kind, the empty-state text and icon, and the
     * page title. Subclasses set them in their constructor.
     */
    public int kind = ReadLaterAdapter.KIND_READ_LATER;
    public int emptyTextId = R.string.No_Articles_ReadLater;
    public int emptyIconId = R.drawable.ic_icon_notebook_full;
    public int titleId = R.string.navigation_read_later;

    public ReadLaterPagerAdapter(LannorioRssReaderActivity activity) {
        this.activity = activity;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup singleFeed = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.single_feed,
                container,
                false);

        SwipeRefreshLayout swipeLayout = singleFeed
                .findViewById(R.id.swipe_up_refresh_layout);
        // Pull-to-refresh is turned off for this page, so the user cannot trigger a refresh by
        // swiping.
        swipeLayout.setEnabled(false);

        progressBar = singleFeed
                .findViewById(R.id.progressBar);

        final TextView textLabel = singleFeed
                .findViewById(R.id.textLabel);

        final ImageView iconLabel = singleFeed
                .findViewById(R.id.iconLabel);

        recyclerView = singleFeed
                .findViewById(R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new ReadLaterAdapter(activity, kind);

        // The observer holds the page's labels directly, but it reads recyclerView and progressBar
        // from the fields at the moment of the callback.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                int count = adapter.getItemCount();

                // Zero items shows the empty-state text and icon and hides the list; any other
                // count does the reverse.
                if (count == 0) {

                    textLabel.setText(emptyTextId);
                    textLabel.setVisibility(View.VISIBLE);
                    iconLabel.setImageResource(emptyIconId);
                    iconLabel.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                } else {

                    recyclerView.setVisibility(View.VISIBLE);
                    textLabel.setVisibility(View.GONE);
                    iconLabel.setVisibility(View.GONE);

                }

                // The progress bar is hidden after every onChanged, whether the list is empty or
                // not.
                progressBar.setVisibility(View.GONE);
            }
        });

        recyclerView.setAdapter(adapter);
        container.addView(singleFeed);
        return singleFeed;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object returned by instantiateItem is the page view itself, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // There is always exactly one page, so the position argument is ignored throughout.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the inflated view as its key object.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(titleId);
    }

    @Override
    public void release() {
        // adapter stays null until a page is first instantiated, so calling release before that
        // does nothing.
        if (adapter != null) {
            ContentManager.getInstance().removeListener(adapter);
        }
    }
}
