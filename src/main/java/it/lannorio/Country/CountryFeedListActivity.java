/*
 * Shows an expandable list driven by CountryListAdapter, themed dark or light from
 * AppNetworkManager's darkMode flag. onCreate builds the list and its adapter. onCreateOptionsMenu
 * later hooks the toolbar's SearchView so that each change of query text is passed to
 * adapter.filter, which relies on onCreate having already set the adapter field.
 */
package it.lannorio.Country;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import it.lannorio.newsengine.R;

import unnamed.AppNetworkManager;
import unnamed.CountryListAdapter;
import androidx.core.view.MenuItemCompat;

public class CountryFeedListActivity extends AppCompatActivity {

    public ExpandableListView listView;
    public CountryListAdapter adapter;

    public CountryFeedListActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate and setContentView, or the inflated
        // views would not use it.
        if (AppNetworkManager.getInstance().darkMode) {
            setTheme(R.style.AppTheme_ThemeDark);
        } else {
            setTheme(R.style.AppTheme_ThemeLight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_feed_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        listView = findViewById(R.id.lvExp);
        // The adapter is kept in a field because the search listener in onCreateOptionsMenu
        // filters through it.
        adapter = new CountryListAdapter(this);
        listView.setAdapter(adapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.country_feed_list, menu);

        // Locate the search MenuItem
        MenuItem item = menu.findItem(R.id.searchView);

        // Filter the list as the query text changes
        if (item != null) {
            // The action view can be null, for example when the menu item has none, and search is
            // then simply not hooked up.
            SearchView searchView = (SearchView)MenuItemCompat.getActionView(item);

            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Filtering runs on every keystroke, and an empty string is passed on as
                        // it is; returning true marks the change as handled.
                        adapter.filter(s);
                        return true;
                    }
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        // Returning false leaves the submit to the SearchView's default behaviour,
                        // since the list is already filtered as the text is typed.
                        return false;
                    }
                });
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }
}
