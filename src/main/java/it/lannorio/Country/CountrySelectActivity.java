/*
 * Hosts a CountrySelectFragment inside the fragment_container layout, under a toolbar with an Up
 * button, and is themed from AppNetworkManager's darkMode flag. The fragment receives the
 * launching intent's extras as its arguments. Pressing Up ends the activity with result code 4
 * instead of navigating to a parent activity.
 */
package it.lannorio.Country;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import it.lannorio.newsengine.R;

import unnamed.AppNetworkManager;
import unnamed.CountrySelectFragment;

public class CountrySelectActivity extends AppCompatActivity {

    public CountrySelectActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the content view is inflated with it.
        if (AppNetworkManager.getInstance().darkMode) {
            setTheme(R.style.AppTheme_ThemeDark);
        } else {
            setTheme(R.style.AppTheme_ThemeLight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns non-null here only because setSupportActionBar was called
        // just before with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a recreation the fragment manager restores the fragment already added.
        if (savedInstanceState == null) {
            Fragment fragment = new CountrySelectFragment();
            // getExtras returns null when the intent carries no extras, and the fragment then gets
            // null arguments.
            fragment.setArguments(getIntent().getExtras());
            //use a FragmentManager and Transaction to add the fragment to the activity
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.country_select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // go back to home
                setResult(4);
                // Returning true consumes the event, so super.onOptionsItemSelected never sees the
                // home item.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
