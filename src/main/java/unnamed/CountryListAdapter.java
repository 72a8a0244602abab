/*
 * The constructor builds allGroups and allChildren from the store's languages. It then calls
 * filter with an empty text, which copies everything into groups and children, the lists every
 * list-view method reads. A feed counts as enabled only when its key is in the EnabledFEEDS
 * preference and its own boolean is not false. toggle rewrites both and redraws. getEnabledFeeds
 * is static so the order screen can read the same list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import it.lannorio.newsengine.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The languages (or countries) with their feeds; a feed is checked when it is enabled, and tapping
 * it switches it on or off.
 */
public class CountryListAdapter extends BaseExpandableListAdapter {

    /**
     * Used as the context for preferences, resources, inflation and display names.
     */
    public final Activity activity;
    public final FeedInfoStore store;

    // every language code and the feed keys of each
    public ArrayList<String> allGroups = new ArrayList<String>();
    /**
     * Same index as allGroups: entry g holds the feed keys of language g.
     */
    public ArrayList<ArrayList<String>> allChildren = new ArrayList<ArrayList<String>>();

    // what the current filter leaves
    public ArrayList<String> groups = new ArrayList<String>();
    /**
     * filter replaces these lists with new ones. A fully matching group shares its key list with
     * allChildren, while a partly matching group gets a new list.
     */
    public ArrayList<ArrayList<String>> children = new ArrayList<ArrayList<String>>();

    public CountryListAdapter(Activity activity) {
        this.activity = activity;
        this.store = new FeedInfoStore(activity);
        Resources resources = activity.getResources();
        for (String lang : store.languages) {
            ArrayList<String> keys = new ArrayList<String>();
            // With no feed set or no matching array, the language is still added, with an empty
            // key list.
            LanguageHelper.FeedSet feedSet = LanguageHelper.resolve(activity, lang);
            if (feedSet != null) {
                int arrayId = resources.getIdentifier(feedSet.arrayName, "array", activity.getPackageName());
                if (arrayId != 0) {
                    String[] triples = resources.getStringArray(arrayId);
                    // The array holds entries in groups of three, and only the first of each group
                    // is taken as the key: a six-entry array yields the keys at 0 and 3.
                    for (int i = 0; i < triples.length; i += 3) {
                        keys.add(triples[i]);
                    }
                }
            }
            allGroups.add(lang);
            allChildren.add(keys);
        }
        filter("");
    }

    /**
     * The name shown for a language code, or for a country code when the app lists countries.
     */
    public static String getDisplayName(Context context, String code) {
        String name;
        if (context.getResources().getBoolean(R.bool.countries_instead_of_languages)) {
            // In country mode the code is read as a region, otherwise as a language; an empty
            // display name falls back to the code.
            name = new Locale("", code).getDisplayCountry();
        } else {
            name = new Locale(code).getDisplayLanguage();
        }
        return (name == null || name.isEmpty()) ? code : name;
    }

    public String getFeedTitle(String key) {
        String[] feedData = store.feeds.get(key);
        return (feedData != null && feedData[0] != null) ? feedData[0] : key;
    }

    /**
     * Keeps the groups whose name matches, with all their feeds, and the feeds whose title matches;
     * case-insensitive, an empty text shows everything.
     */
    public void filter(String text) {
        // Query and names are both lower-cased with the default locale, so the match ignores case.
        String query = (text == null) ? "" : text.toLowerCase(Locale.getDefault()).trim();
        groups = new ArrayList<String>();
        children = new ArrayList<ArrayList<String>>();
        for (int g = 0; g < allGroups.size(); g++) {
            String lang = allGroups.get(g);
            // A group matches on its shown name or its raw code: the query it matches code it, and
            // all of that group's feeds are kept.
            if (query.isEmpty() || getDisplayName(activity, lang).toLowerCase(Locale.getDefault()).contains(query)
                    || lang.toLowerCase(Locale.getDefault()).contains(query)) {
                groups.add(lang);
                children.add(allChildren.get(g));
            } else {
                // Otherwise only feeds whose title contains the query are kept, and a group with
                // none is dropped.
                ArrayList<String> matching = new ArrayList<String>();
                for (String key : allChildren.get(g)) {
                    if (getFeedTitle(key).toLowerCase(Locale.getDefault()).contains(query)) {
                        matching.add(key);
                    }
                }
                if (!matching.isEmpty()) {
                    groups.add(lang);
                    children.add(matching);
                }
            }
        }
        notifyDataSetChanged();
    }

    public static ArrayList<String> getEnabledFeeds(SharedPreferences sharedPrefs) {
        ArrayList<String> enabled = new ArrayList<String>();
        String feedStr = sharedPrefs.getString("EnabledFEEDS", null);
        // Without this check, splitting an empty string would yield one empty key.
        if (feedStr != null && !feedStr.isEmpty()) {
            enabled.addAll(Arrays.asList(feedStr.split(",")));
        }
        return enabled;
    }

    public boolean isEnabled(String key) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A feed hidden with the order screen's switch stays in the list but shows unchecked here.
        return getEnabledFeeds(sharedPrefs).contains(key) && sharedPrefs.getBoolean(key, true);
    }

    /**
     * Switches the feed on (added to the end of EnabledFEEDS) or off (taken out of it).
     */
    public void toggle(String key) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        ArrayList<String> enabled = getEnabledFeeds(sharedPrefs);
        // The new state is the opposite of isEnabled. For a key in the list whose boolean is
        // false, on is true, and the key is not added again, so it keeps its position.
        boolean on = !(enabled.contains(key) && sharedPrefs.getBoolean(key, true));
        if (on) {
            if (!enabled.contains(key)) {
                enabled.add(key);
            }
        } else {
            // remove(Object) takes out the first equal entry only.
            enabled.remove(key);
        }
        // commit writes synchronously before the redraw; the redraw reads the checks back from the
        // preferences.
        sharedPrefs.edit()
                .putString("EnabledFEEDS", TextUtils.join(",", enabled))
                .putBoolean(key, on)
                .commit();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds reports false, since filtering changes what
        // each position holds.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its text, check and listener are set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView title = convertView.findViewById(android.R.id.text1);
        title.setText(getDisplayName(activity, groups.get(groupPosition)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        final String key = children.get(groupPosition).get(childPosition);
        CheckedTextView title = convertView.findViewById(android.R.id.text1);
        title.setText(getFeedTitle(key));
        // Reads and splits EnabledFEEDS again for every row drawn.
        title.setChecked(isEnabled(key));
        // Replaced on each bind, so a recycled row toggles the key it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(key);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
