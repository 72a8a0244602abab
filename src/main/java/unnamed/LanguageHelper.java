package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Maps a language code to its feed array ("feeds_" + code, one of supportedLocalizationsFeeds) and
 * to the preference key that keeps the language's feed set.
 */
public class LanguageHelper {

    /**
     * For language "it", prefKey is "RSSFEEDS_it" and arrayName is "feeds_it".
     */
    public static class FeedSet {
        public final String prefKey;
        public final String arrayName;

        public FeedSet(String prefKey, String arrayName) {
            this.prefKey = prefKey;
            this.arrayName = arrayName;
        }
    }

    /**
     * @return the feed set of the language, or null for an empty or unsupported language
     */
    public static FeedSet resolve(Context context, String lang) {
        if (lang == null || lang.isEmpty()) {
            return null;
        }
        Resources resources = context.getResources();
        int supportedLocal = resources.getIdentifier("supportedLocalizationsFeeds", "array",
                context.getPackageName());
        // With no supportedLocalizationsFeeds array, no language resolves.
        if (supportedLocal == 0) {
            return null;
        }
        String arrayName = "feeds_" + lang;
        for (String name : resources.getStringArray(supportedLocal)) {
            // The name must match exactly. A feeds_ array that is not listed in
            // supportedLocalizationsFeeds does not resolve, even if it exists.
            if (arrayName.equals(name)) {
                return new FeedSet("RSSFEEDS_" + lang, arrayName);
            }
        }
        return null;
    }
}
