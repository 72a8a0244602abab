package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Tells whether a link points to a blacklisted site: its host, or a domain the host belongs to,
 * is a line of the downloaded blacklist.
 */
public class UrlBlacklist {

    public static boolean isBlacklisted(Context context, Uri uri) {
        // Null until the first download has been read.
        ArrayList<String> blackList = AppNetworkManager.getInstance().getBlackList();
        String host = uri.getHost();
        if (blackList == null || host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        // Tries the host, then each parent domain: a.b.example.com, b.example.com, example.com,
        // com. Stops when no dot is left.
        while (true) {
            for (String entry : blackList) {
                // Entries are trimmed and lower-cased at every comparison, so spaces and case in
                // the list do not matter.
                if (host.equals(entry.trim().toLowerCase(Locale.US))) {
                    return true;
                }
            }
            int dot = host.indexOf('.');
            if (dot < 0) {
                return false;
            }
            host = host.substring(dot + 1);
        }
    }
}
