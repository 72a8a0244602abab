package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every feed the app knows, read from the feed arrays named by supportedLocalizationsFeeds: each
 * array holds [key, title, url] triples and is named "feeds_" + its language code.
 */
public class FeedInfoStore {
    public final Context context;
    // language codes, one per feed array
    public ArrayList<String> languages = new ArrayList<String>();
    // feed key -> {title, url}
    public HashMap<String, String[]> feeds = new HashMap<String, String[]>();
    public ArrayList<String> feedKeys = new ArrayList<String>();

    public FeedInfoStore(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        int supportedLocal = resources.getIdentifier("supportedLocalizationsFeeds", "array",
                context.getPackageName());
        // If there is no supportedLocalizationsFeeds array, the store stays empty: no languages,
        // feeds or keys.
        if (supportedLocal == 0) {
            return;
        }
        for (String arrayName : resources.getStringArray(supportedLocal)) {
            // The code is the text after "feeds_", so "feeds_it" gives "it". It is added before
            // the array lookup, so a listed array that does not resolve still gets a row.
            languages.add(arrayName.substring(arrayName.indexOf("feeds_") + "feeds_".length()));
            int arrayId = resources.getIdentifier(arrayName, "array", context.getPackageName());
            if (arrayId == 0) {
                continue;
            }
            String[] triples = resources.getStringArray(arrayId);
            // Only whole triples are read. With 7 entries there are two triples, and the seventh
            // entry is ignored.
            for (int i = 0; i + 2 < triples.length; i += 3) {
                // When a key appears in several arrays, it keeps its first place in feedKeys but
                // takes the title and url of the last array read.
                if (!feeds.containsKey(triples[i])) {
                    feedKeys.add(triples[i]);
                }
                feeds.put(triples[i], new String[]{triples[i + 1], triples[i + 2]});
            }
        }
    }

    /**
     * Makes the language's feeds the enabled ones: "Language" is set to it, EnabledFEEDS and the
     * language's feed set key to its feed keys in array order, and each of those keys to true.
     */
    public void resetFeedsForLanguage(String lang) {
        LanguageHelper.FeedSet feedSet = LanguageHelper.resolve(context, lang);
        // An empty or unsupported language returns here, before any preference is written.
        if (feedSet == null) {
            return;
        }
        Resources resources = context.getResources();
        String[] triples = resources.getStringArray(
                resources.getIdentifier(feedSet.arrayName, "array", context.getPackageName()));

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        StringBuilder keys = new StringBuilder();
        // Every third entry from 0 is a key. Keys a and b give "a,b", with no leading or trailing
        // comma.
        for (int i = 0; i < triples.length; i += 3) {
            if (keys.length() > 0) {
                keys.append(",");
            }
            keys.append(triples[i]);
            editor.putBoolean(triples[i], true);
        }
        editor.putString("Language", lang);
        editor.putString("EnabledFEEDS", keys.toString());
        editor.putString(feedSet.prefKey, keys.toString());
        // commit writes synchronously, so the new choice is stored before the caller closes the
        // screen.
        editor.commit();
    }
}
