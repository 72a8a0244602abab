package it.lannorio.Preferences;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import it.lannorio.newsengine.R;

import unnamed.AppLogger;
import unnamed.AppNetworkManager;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;
import unnamed.FeedSelectionState;
import unnamed.PrefsFragment;

/**
 * The "settings" Activity: it hosts the preferences fragment 'PrefFrag' and returns the flags of the changed preferences as result.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PrefsFragmentActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, com.michaelflisar.gdprdialog.GDPR.IGDPRCallback {

    /**
     * Always returns true, so addPrefFragment never stops at its permission check.
     */
    public static boolean isPrefsAllowed(Context context) {
        // preferences are always allowed
        return true;
    }

    /**
     * When set and it reports no active feeds, both Back and Up are refused, so the user cannot
     * leave with every feed disabled.
     */
    public FeedSelectionState activeFeeds = null; // checked before leaving, so that some feeds stay active
    public String configureCountry; // when going straight to a country settings, not the global one
    public Toolbar toolbar;

    public PrefsFragmentActivity() {

    }

    // attaches preferences to the actual fragment to be displayed in this activity
    public final void addPrefFragment() {
        configureCountry = null;
        Bundle extras = getIntent().getExtras();
        if ((extras != null)) {
            configureCountry = extras.getString("ConfigureCountry");
        }

        //check if we are allowed to open preferences
        if (!isPrefsAllowed(this)) return;

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, new PrefsFragment(), "PrefFrag")
                .commit();
    }

    @Override
    public void onBackPressed() {
        //if trying to get out, check if user set no active feeds
        if (activeFeeds!=null && !activeFeeds.hasActiveFeeds()) {
            // user configured feeds without active feeds: show toast to the user and don't return to home
            Toast.makeText(this, R.string.noActiveFeedsError, Toast.LENGTH_SHORT).show();
        } else {
            setResult(changeFlags);
            super.onBackPressed();
        }
    }

    /**Flags of the changed preferences, returned as the activity result**/
    public int changeFlags;

    @Override
    public void onConsentInfoUpdate(GDPRConsentState consentInfo, boolean requiresConsent) {
        if (requiresConsent) // the change is applied after the app restarts
            Toast.makeText(this, getResources().getString(R.string.Restart_app_apply_changes), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConsentNeedsToBeRequested(GDPRPreperationData consentForm) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppNetworkManager manager = AppNetworkManager.getInstance();
        // Dark mode is refreshed before the theme is chosen, so a theme change made in these
        // settings takes effect on recreate.
        manager.updateDarkMode(getApplicationContext());
        if (manager.darkMode) {
            setTheme(R.style.AppTheme_ThemeDark);
        } else {
            setTheme(R.style.AppTheme_ThemeLight);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pref_with_actionbar);

        //restore the change flags from bundle
        if (savedInstanceState != null && savedInstanceState.containsKey("prefsChanged")) {
            changeFlags = savedInstanceState.getInt("prefsChanged");
        } else {
            changeFlags = 0;
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // respond to the action bar's Up/Home button
                if (activeFeeds!=null && !activeFeeds.hasActiveFeeds()) {
                    // user configured feeds without active feeds: show toast to the user and don't return to home
                    Toast.makeText(this, R.string.noActiveFeedsError, Toast.LENGTH_SHORT).show();
                } else {
                    setResult(changeFlags);
                    NavUtils.navigateUpFromSameTask(this);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The listener is unregistered while paused and registered again in onResume, so changes
        // are only recorded while the screen is visible.
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB && getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added in onPostCreate, after the content view and toolbar exist, so
        // content_frame can be found.
        addPrefFragment();
    }

    @Override
    public void onResume() {
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        saveInstanceState.putInt("prefsChanged", changeFlags);
        super.onSaveInstanceState(saveInstanceState);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Keys are matched exactly; any unlisted key falls to the generic flag 4.
        if(key.equals("ImagesDownload") || key.equals("ExitConfirmation")) {
            changeFlags |= 2;
        } else if (key.equals("AdModel")) {
            AppLogger.log("preferences", "AdModel changed");
            changeFlags |= 8;
        } else if (key.equals("FullScreen") || key.equals("appTheme")) {
            changeFlags |= 0x10;
        } else if (key.equals("appColorTheme")) {
            changeFlags |= 0x10;
            // Recreating the activity applies the new color theme right away; changeFlags survives
            // through onSaveInstanceState.
            PrefsFragmentActivity.this.recreate();
        } else if (key.equals("fontText")) {
            changeFlags |= 0x20;
            changeFlags |= 0x10;
        } else if (key.equals("NotificationSetting")) {
            changeFlags |= 0x40;
        } else {
            changeFlags |= 4;
        }
    }

    public Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener()  {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String stringValue = newValue.toString();
            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                CharSequence[] entries = listPreference.getEntries();
                // A value missing from the entries, index -1, clears the summary rather than
                // throwing.
                preference.setSummary(index >= 0 && entries.length > index ? entries[index] : null);
            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }

            return true;
        }
    };

    /**
     * Attaches the summary listener and calls it once so the summary shows the stored value at
     * once, with "defolta" when no value is stored.
     */
    public void bindPreferenceSummary(Preference preference) {
        preference.setOnPreferenceChangeListener(preferenceChangeListener);

        // getString is used, so this suits string-valued preferences only.
        preferenceChangeListener.onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), "defolta"));
    }
}
