package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.webkit.WebView;

import it.lannorio.newsengine.R;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Cache;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Small helpers shared by the activities: result flags, theme attributes, downloads, mail intents,
 * connectivity, the cache, the promoted-apps check and the analytics events.
 */
public class AppUtils {

    /**
     * Every bit of flag must be set. For example, flags 0b0110 with flag 0b0100 gives true, and
     * with flag 0b0101 gives false. A flag of 0 always gives true.
     */
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    /**
     * Offers the mail apps with a message to the contact address, the app name as subject.
     */
    public static void openContact(Context context) {
        Intent intent = createEmailIntent(context.getString(R.string.contact_email),
                context.getString(R.string.app_name), "", null);
        // A chooser is used so the user picks a mail app each time, even when a default is set.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.contact_chooser_title)));
    }

    /**
     * Returns the resource id a theme attribute points to (a color, a drawable...).
     */
    public static int resolveAttribute(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // resourceId is 0 when the attribute is not defined or resolves to a literal value rather
        // than a resource.
        return typedValue.resourceId;
    }

    /**
     * Fetches the URL with the default client (5000 ms connect timeout).
     */
    public static String downloadString(Context context, String url) throws IOException {
        return downloadString(context, url, 5000);
    }

    /**
     * Fetches the URL with the client for the given connect timeout and returns the body as text.
     * A reply outside 2xx throws IOException, so callers treat it like a failed connection.
     */
    public static String downloadString(Context context, String url, int timeoutMs) throws IOException {
        Response response = AppNetworkManager.getInstance().getHttpClient(context, timeoutMs)
                .newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            ResponseBody body = response.body();
            // The whole body is read into memory. A missing body counts as empty text.
            return body != null ? body.string() : "";
        } finally {
            // Closing in finally releases the connection on success and on the thrown IOException
            // alike.
            response.close();
        }
    }

    /**
     * Empties the WebView cache and the HTTP disk cache, and forgets which blacklist was
     * downloaded, so the next start fetches it again.
     */
    public static void clearCache(SharedPreferences preferences, Activity activity, WebView webView) {
        webView.clearCache(true);
        Cache cache = AppNetworkManager.getInstance().getDefaultHttpClient(activity.getApplicationContext()).cache();
        if (cache != null) {
            try {
                cache.evictAll();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        preferences.edit().remove("LastBlackListUrl").apply();
    }

    /**
     * An absolute URL is used as is; a path is resolved against the base URL (which has no
     * trailing slash).
     */
    public static String buildImageUrl(String url, String base) {
        // With base "B": "img/a.png" and "/img/a.png" both give "B/img/a.png". The scheme check is
        // case-sensitive.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (url.startsWith("/")) {
            return base + url;
        }
        return base + "/" + url;
    }

    public static Intent createEmailIntent(String to, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (cc != null) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        // The message/rfc822 type is what makes mail apps, rather than every sharing app, answer
        // the intent.
        intent.setType("message/rfc822");
        return intent;
    }

    public static boolean isOffline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        // With no connectivity service, the device also counts as offline.
        return activeNetwork == null || !activeNetwork.isConnected();
    }

    /**
     * True when the country is in the comma-separated countries list or the language is in the
     * comma-separated languages list (case-insensitive). Empty lists promote nothing.
     */
    public static boolean isPromoted(String country, String language, String countries, String languages) {
        return inList(country, countries) || inList(language, languages);
    }

    /**
     * A null or empty value never matches. Entries are trimmed but the value is not: "it, fr" with
     * "FR" gives true.
     */
    public static boolean inList(String value, String list) {
        if (value == null || value.isEmpty() || list == null) {
            return false;
        }
        // An empty list splits to [""], which no non-empty value matches.
        for (String entry : list.split(",")) {
            // Locale.ROOT keeps the lowercasing independent of the device language.
            if (entry.trim().toLowerCase(Locale.ROOT).equals(value.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    public static void logNotificationEvent(Context context, String event, String link, String id, String ampLink,
                                            String feedName, String feedTitle, CharSequence title, Long ts) {
        logArticleEvent(context, event, link, id, ampLink, feedName, feedTitle, title, ts);
    }

    public static void logShareEvent(Context context, String event, String link, String id, String ampLink,
                                     String feedName, String feedTitle, CharSequence title, Long ts) {
        logArticleEvent(context, event, link, id, ampLink, feedName, feedTitle, title, ts);
    }

    public static void logReadEvent(Context context, String event, ArticleItem article) {
        // An article with no date is reported without "ts".
        logArticleEvent(context, event, article.link, article.id, article.ampLink, article.feedName,
                article.feedTitle, article.title, article.date != null ? article.date.getTime() : null);
    }

    /**
     * Reports the event to analytics with the article's details; absent values are left out.
     */
    public static void logArticleEvent(Context context, String event, String link, String id, String ampLink,
                                       String feedName, String feedTitle, CharSequence title, Long ts) {
        Bundle bundle = new Bundle();
        if (link != null) bundle.putString("item_url", link);
        if (id != null) bundle.putString("item_id", id);
        if (ampLink != null) bundle.putString("item_amp_url", ampLink);
        if (feedName != null) bundle.putString("item_brand", feedName);
        if (feedTitle != null) bundle.putString("item_category", feedTitle);
        if (title != null) bundle.putString("item_name", title.toString());
        // The timestamp is in milliseconds since the epoch.
        if (ts != null) bundle.putLong("ts", ts);
        RemoteConfigReader.getInstance(context).logEvent(context, event, bundle);
    }
}
