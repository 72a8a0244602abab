/*
 * Loads the enabled feed keys from the preferences once into feedKeys. The adapter and the drag
 * callback share that one list. The adapter draws a row per key, and the drag callback reorders
 * entries in place. Each move is written back as a whole through saveOrder. Each row's switch
 * writes only its own key's boolean, so hiding a feed never changes the order.
 */
package it.lannorio.feedsettings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.lannorio.newsengine.R;

import java.util.ArrayList;

import unnamed.AppNetworkManager;
import unnamed.CountryListAdapter;
import unnamed.FeedInfoStore;

/**
 * The enabled feeds in their tab order: a row is dragged to move the feed, its switch shows or
 * hides the feed. Every change is written at once (EnabledFEEDS in the new order, each key's
 * boolean).
 */
public class FeedsOrderActivity extends AppCompatActivity {

    public RecyclerView list;
    public ArrayList<String> feedKeys = new ArrayList<String>();
    public FeedInfoStore feedInfoStore;
    public SharedPreferences sharedPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate and setContentView so the inflated layout
        // takes the dark or light style.
        if (AppNetworkManager.getInstance().darkMode) {
            setTheme(R.style.AppTheme_ThemeDark);
        } else {
            setTheme(R.style.AppTheme_ThemeLight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_order);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was set as action bar just above, so getSupportActionBar is not null here;
        // the up arrow it shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.feeds_order_title);

        feedInfoStore = new FeedInfoStore(this);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Filled in place rather than reassigned, because the adapter and the drag callback both
        // read this same list object.
        feedKeys.addAll(CountryListAdapter.getEnabledFeeds(sharedPrefs));

        list = findViewById(R.id.feeds_order_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        final FeedsOrderAdapter adapter = new FeedsOrderAdapter();
        list.setAdapter(adapter);

        // Only up and down drags are allowed; swipe directions are 0, so onSwiped is left empty.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int fromPos = from.getAdapterPosition();
                int toPos = to.getAdapterPosition();
                // A holder not bound to a current position reports -1; the move is refused rather
                // than indexing the list with it.
                if (fromPos < 0 || toPos < 0) {
                    return false;
                }
                // Remove then insert moves one entry: with [a, b, c], from 0 to 2 gives [b, c] and
                // then [b, c, a].
                feedKeys.add(toPos, feedKeys.remove(fromPos));
                adapter.notifyItemMoved(fromPos, toPos);
                // Saved on every step of a drag, so a long drag writes the order several times.
                saveOrder();
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(list);
    }

    /**
     * Writes EnabledFEEDS in the order shown.
     */
    public void saveOrder() {
        // Comma-joined, the same form CountryListAdapter.getEnabledFeeds splits back into keys.
        sharedPrefs.edit().putString("EnabledFEEDS", TextUtils.join(",", feedKeys)).apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class FeedsOrderAdapter extends RecyclerView.Adapter<FeedViewHolder> {
        @Override
        public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FeedViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feeds_order_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FeedViewHolder holder, int position) {
            final String key = feedKeys.get(position);
            String[] feedData = feedInfoStore.feeds.get(key);
            // The first element of the feed's data is the title; a key with no data shows the key
            // itself.
            holder.title.setText((feedData != null && feedData[0] != null) ? feedData[0] : key);
            // The old listener is cleared before setChecked, or reusing a holder would write the
            // new state under the key it showed before.
            holder.enabled.setOnCheckedChangeListener(null);
            // A key with no stored boolean counts as shown.
            holder.enabled.setChecked(sharedPrefs.getBoolean(key, true));
            holder.enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The key stays in EnabledFEEDS, so a hidden feed keeps its place.
                    // CountryListAdapter.isEnabled needs both the list entry and this boolean.
                    sharedPrefs.edit().putBoolean(key, isChecked).apply();
                }
            });
        }

        @Override
        public int getItemCount() {
            return feedKeys.size();
        }
    }

    public static class FeedViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public SwitchCompat enabled;

        public FeedViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.feed_title);
            enabled = itemView.findViewById(R.id.feed_switch);
        }
    }
}
