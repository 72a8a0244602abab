/*
 * Builds the app's settings screen from the general and information preference XML. Depending on
 * resource booleans, it adds an ad-model list and feed-management entries and removes entries for
 * features that are turned off. It wires click handlers that open other activities, reset feeds,
 * clear caches or email a gzipped log dump. The fragment registers itself on the host
 * PrefsFragmentActivity as activeFeeds, and several handlers OR bit 4 into that activity's
 * changeFlags. Screens launched with request code 5 report back through onActivityResult, where
 * result code 10 shows a confirmation snackbar.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;

import it.lannorio.Country.CountryFeedListActivity;
import it.lannorio.Country.CountrySelectActivity;
import it.lannorio.Preferences.PrefsFragmentActivity;
import it.lannorio.feedsettings.FeedsOrderActivity;
import it.lannorio.newsengine.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

/**
 * Only works inside a PrefsFragmentActivity, because onCreatePreferences casts the host to that
 * type and writes its activeFeeds and changeFlags fields.
 */
public class PrefsFragment extends PreferenceFragmentCompat implements FeedSelectionState {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The theme is picked before any preference is inflated; updateDarkMode refreshes
        // networkManager.darkMode from the application context so the branch below reads the
        // current value.
        AppNetworkManager networkManager = AppNetworkManager.getInstance();
        PrefsFragmentActivity activity = (PrefsFragmentActivity) getActivity();
        // Hands the activity this fragment as its FeedSelectionState, so the activity can call
        // hasActiveFeeds while this screen is shown.
        activity.activeFeeds = this;
        networkManager.updateDarkMode(activity.getApplicationContext());
        if (networkManager.darkMode)
            activity.setTheme(R.style.AppTheme_ThemeDark);
        else
            activity.setTheme(R.style.AppTheme_ThemeLight);

        // With readAgain false, the library writes default values only if it has not done so
        // before, so choices the user has already stored are not overwritten; pref_local defaults
        // are seeded here even though that XML is never shown.
        PreferenceManager.setDefaultValues(activity, R.xml.pref_general, false);
        PreferenceManager.setDefaultValues(activity, R.xml.pref_local, false);
        setPreferencesFromResource(R.xml.pref_general, rootKey);
        Resources res = activity.getResources();

        // Candidate ad models are taken from the AdModels and AdModelsValues arrays by fixed
        // index, each gated by a feature flag; the interstitial flag adds both index 1 and index
        // 2.
        if(res.getBoolean(R.bool.canChangeAdModel)){
            ArrayList<String> entries = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            String[] adModelNames = res.getStringArray(R.array.AdModels);
            String[] adModelValues = res.getStringArray(R.array.AdModelsValues);
            if(res.getBoolean(R.bool.enableAdsWithArticles)){
                entries.add(adModelNames[0]);
                values.add(adModelValues[0]);
            }
            if(res.getBoolean(R.bool.enableInterstitial)){
                entries.add(adModelNames[1]);
                values.add(adModelValues[1]);
                entries.add(adModelNames[2]);
                values.add(adModelValues[2]);
            }
            if(res.getBoolean(R.bool.enableNativeAds)){
                entries.add(adModelNames[3]);
                values.add(adModelValues[3]);
            }
            // The list appears only when the user has a real choice. For example, with articles
            // and native ads on and interstitial off, the entries are indexes 0 and 3, the size is
            // 2 and the list is added; with a single candidate nothing is added.
            if(entries.size() > 1){
                final ListPreference adModelList = new ListPreference(activity);
                adModelList.setEntries(entries.toArray(new String[0]));
                adModelList.setEntryValues(values.toArray(new String[0]));
                adModelList.setKey("AdModel");
                adModelList.setTitle(R.string.SettingsAdModel);
                adModelList.setSummary(R.string.SettingsAdModelDesc);
                // Used when the "AdModel" key has never been stored; the value comes from a string
                // resource, not from the filtered values list.
                adModelList.setDefaultValue(activity.getResources().getString(R.string.defaultAdModel));
                adModelList.setIconSpaceReserved(false);
                // Appended to the end of the general screen, before the information XML is added
                // below it.
                PreferenceGroup preferenceScreen = getPreferenceScreen();
                preferenceScreen.addPreference(adModelList);
            }
        }


        // Appends the information category after everything from pref_general, so the lookups
        // below can find its entries.
        addPreferencesFromResource(R.xml.pref_information);
        PreferenceCategory informationCategory = findPreference("pref_key_general_information");

        Preference privacySettings = informationCategory.findPreference("PrivacySettings");
        // The privacy entry is kept only when the consent dialog is enabled and the GDPR library
        // reports any location other than NOT_IN_EAA; otherwise it is removed from the category.
        if(getResources().getBoolean(R.bool.enableConsentDialog)
                && com.michaelflisar.gdprdialog.GDPR.getInstance().getConsentState().getLocation() != com.michaelflisar.gdprdialog.GDPRLocation.NOT_IN_EAA){
            privacySettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ConsentDialogManager.getInstance(getActivity()).showConsentDialog((AppCompatActivity) getActivity());
                    return true;
                }
            });
        }else{
            informationCategory.removePreference(privacySettings);
        }

        Preference contactUS = informationCategory.findPreference("ContactUS");
        contactUS.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AppUtils.openContact(getContext());
                return true;
            }
        });

        // The summary shows the installed versionName; if the package lookup fails, the version
        // entry is dropped instead of showing an empty summary.
        try{
            Preference versionInfo = informationCategory.findPreference("AppVersion");
            versionInfo.setSummary(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            informationCategory.removePreference(informationCategory.findPreference("AppVersion"));
        }

        PreferenceCategory themePrefCat = findPreference("pref_key_theme_settings");
        {
            // The canChangeFrameBorder flag controls the "appTheme" entry, and
            // canChangeImgPosition controls "imgPosition".
            if(!res.getBoolean(R.bool.canChangeFrameBorder)){
                themePrefCat.removePreference(findPreference("appTheme"));
            }
            if(!res.getBoolean(R.bool.canChangeImgPosition)){
                themePrefCat.removePreference(findPreference("imgPosition"));
            }
            // When both flags are false, the category would be left empty, so the whole category
            // is removed from the screen.
            if(!res.getBoolean(R.bool.canChangeFrameBorder) && !res.getBoolean(R.bool.canChangeImgPosition)) {
                PreferenceGroup prefScreen = getPreferenceScreen();
                prefScreen.removePreference(themePrefCat);
            }

        }

        PreferenceCategory feedsCategory = findPreference("pref_key_feeds_category_settings");
        {
            // The feed-order entry is always added, whatever the language count.
            Preference feedOrder = new Preference(activity);
            feedOrder.setIconSpaceReserved(false);
            feedOrder.setTitle(R.string.settings_change_feed_order);
            feedOrder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Bit 4 of changeFlags is set as soon as the user opens a feed screen, before
                    // any result comes back; request code 5 is shared by all three feed screens.
                    activity.changeFlags |= 4;
                    Intent toSet = new Intent(activity, FeedsOrderActivity.class);
                    startActivityForResult(toSet, 5);
                    return true;
                }
            });

            FeedInfoStore store = new FeedInfoStore(activity);
            feedsCategory.addPreference(feedOrder);
            // The number of languages in FeedInfoStore decides the layout. More than one language
            // gives add-feeds and change-language entries; otherwise a single reset entry is shown
            // behind a confirmation dialog.
            if (store.languages.size() > 1) {
                Preference addFeeds = new Preference(activity);
                addFeeds.setIconSpaceReserved(false);
                addFeeds.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        activity.changeFlags |= 4;
                        startActivityForResult(new Intent(activity, CountryFeedListActivity.class), 5);
                        return true;
                    }
                });
                addFeeds.setTitle(R.string.settings_add_feeds);

                Preference changeLangFeeds = new Preference(activity);
                changeLangFeeds.setIconSpaceReserved(false);
                changeLangFeeds.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        activity.changeFlags |= 4;
                        startActivityForResult(new Intent(activity, CountrySelectActivity.class), 5);
                        return true;
                    }
                });
                // The same CountrySelectActivity entry is titled as a country reset or a language
                // reset, depending on the countries_instead_of_languages resource.
                if(getResources().getBoolean(R.bool.countries_instead_of_languages)){
                    changeLangFeeds.setTitle(R.string.settings_reset_feeds_to_country);
                }else{
                    changeLangFeeds.setTitle(R.string.settings_reset_feeds_to_lang);
                }
                feedsCategory.addPreference(addFeeds);
                feedsCategory.addPreference(changeLangFeeds);
            } else {
                // Reached when the store lists at most one language, so the reset targets
                // languages.get(0).
                Preference resetFeeds = new Preference(activity);
                resetFeeds.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).
                                setTitle(R.string.settings_reset_feeds_no_lang_title).setMessage(activity.getResources().getString(R.string.settings_reset_feeds_message)).
                                setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.changeFlags |= 4;
                                        // A new FeedInfoStore is built when the user confirms, and
                                        // the feeds for the first language are reset; the snackbar
                                        // message formats that same language name.
                                        FeedInfoStore store = new FeedInfoStore(activity);
                                        store.resetFeedsForLanguage(store.languages.get(0));

                                        Snackbar.make(getView(), getString(R.string.settings_reset_feeds_message_done, store.languages.get(0)), Snackbar.LENGTH_SHORT).show();
                                    }

                                }).setNegativeButton(android.R.string.no, null).show();
                        return true;
                    }
                });
                resetFeeds.setIconSpaceReserved(false);
                resetFeeds.setTitle(R.string.settings_reset_feeds_no_lang);
                feedsCategory.addPreference(resetFeeds);
            }
        }


        // Summary binding is delegated to the host activity for each listed key.
        activity.bindPreferenceSummary(findPreference("ImagesDownload"));
        activity.bindPreferenceSummary(findPreference("fontSize"));
        activity.bindPreferenceSummary(findPreference("wvFontSize"));

        activity.bindPreferenceSummary(findPreference("fontText"));
        activity.bindPreferenceSummary(findPreference("WVCacheClean"));

        if(networkManager.isDarkModeForced(activity))
            activity.bindPreferenceSummary(findPreference("appColorTheme"));
        else {
            // Dark mode not forced, remove preference
            PreferenceCategory categoryAppearance = findPreference("pref_key_appearance_settings");
            categoryAppearance.removePreference(findPreference("appColorTheme"));
        }

        // The category is null-checked before "EnableMR" is removed from it.
        if(!res.getBoolean(R.bool.enableMR)){
            PreferenceCategory cat = findPreference("pref_key_general_settings");
            if(cat != null)
                cat.removePreference(findPreference("EnableMR"));
        }

        if(res.getBoolean(R.bool.enableNotifications))
            activity.bindPreferenceSummary(findPreference("NotificationSetting"));
        else{
            PreferenceCategory cat = findPreference("pref_key_general_settings");
            if(cat != null)
                cat.removePreference(findPreference("NotificationSetting"));
        }
        // Image position and frame border are bound only when their flags kept the entries
        // earlier; otherwise those entries were already removed from the theme category.
        if(res.getBoolean(R.bool.canChangeImgPosition)){
            activity.bindPreferenceSummary(findPreference("imgPosition"));
        }
        if(res.getBoolean(R.bool.canChangeFrameBorder)){
            activity.bindPreferenceSummary(findPreference("appTheme"));
        }

        // When the activity was opened with configureCountry set, bit 4 is raised at creation,
        // without waiting for a click.
        if (activity.configureCountry != null) {
            activity.changeFlags |= 4;
        }

        // The entry keyed "SettingsMaliciousAd" starts the log-report flow in sendLogcatReport.
        Preference sendLogcat = findPreference("SettingsMaliciousAd");
        sendLogcat.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                sendLogcatReport(activity);
                return true;
            }
        });
        Preference clearCache = findPreference("ClearCacheNow");
        clearCache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Clearing runs only after the user confirms. AppUtils.clearCache receives the
                // default shared preferences, the activity and a newly created WebView, and bit 4
                // of changeFlags is set first.
                new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).
                        setTitle(R.string.settings_clear_cache_dialog_title).setMessage(R.string.settings_clear_cache_dialog_message).
                        setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.changeFlags |= 4;
                                AppUtils.clearCache(PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()), activity, new WebView(activity));
                                Snackbar.make(getView(), R.string.settings_clear_cache_dialog_done, Snackbar.LENGTH_SHORT).show();
                            }

                        }).setNegativeButton(android.R.string.no, null).show();
                return true;
            }
        });
    }


    /**
     * True while some feed of EnabledFEEDS is still switched on, as the main screen reads them.
     */
    @Override
    public boolean hasActiveFeeds() {
        // Returns true at the first enabled-feed key whose stored boolean is true. A key with no
        // stored value counts as on, because of the default true. An empty key list returns false.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        for (String key : CountryListAdapter.getEnabledFeeds(prefs)) {
            if (prefs.getBoolean(key, true)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only result code 10 from a launched feed screen produces a snackbar. A "Country" extra
        // names the reset target; without it, the generic message is used.
        if(resultCode == 10) {
            View snackbarView = getView();
            // Skipped when the fragment no longer has a view, since Snackbar needs one to attach
            // to.
            if (snackbarView != null) {
                if (intent != null && intent.hasExtra("Country")) {
                    Snackbar.make(snackbarView, getString(R.string.settings_reset_feeds_message_done, intent.getStringExtra("Country")), Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(snackbarView, getString(R.string.settings_reset_feeds_message_done_no_lang), Snackbar.LENGTH_SHORT).show();
                }
            }
        }

        // Always forwarded to super, whatever the result code.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Dumps the current log to logcat.txt in the cache directory, gzips it to logcat.txt.gz and
     * opens a mail chooser with the file attached through FileProvider.
     */
    public void sendLogcatReport(Context context){
        // Retrieve the logcat
        File file = new File(context.getCacheDir().getAbsolutePath(), "logcat.txt");


        try {
            Process process = Runtime.getRuntime().exec("logcat -d -f" + file.getAbsolutePath());
            // waitFor blocks until the dump command exits, so the file has been fully written
            // before it is read for compression.
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Compress the logcat file with gzip
        File output = new File(context.getCacheDir().getAbsolutePath(), "logcat.txt.gz");
        try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new FileOutputStream(output));
             FileInputStream fileInput = new FileInputStream(file)) {
            // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
            byte[] byteBuffer = new byte[1024];
            int bytesRead = 0;
            while ((bytesRead = fileInput.read(byteBuffer)) > 0) {
                gzipOutputStream.write(byteBuffer, 0, bytesRead);
            }
            fileInput.close();
            // finish writes the gzip trailer; without it, the archive would be truncated.
            gzipOutputStream.finish();
            gzipOutputStream.close();
            // The attachment switches to the .gz file only after compression succeeds. If an
            // IOException occurs, file still points at the uncompressed logcat.txt.
            file = output;
        } catch (IOException e) {
            e.printStackTrace();
        }


        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});

        try {
            // The subject appends the app's label resource; if the package lookup fails, the
            // intent is sent without a subject.
            intent.putExtra(Intent.EXTRA_SUBJECT, "Report ads " + getString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        intent.setType("vnd.android.cursor.dir/email");

        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for that authority, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants read access on the content URI so that the chosen mail app can open the
        // attachment.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(intent, getString(R.string.mail_sender_list_title)));
    }
}
