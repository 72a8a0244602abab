/*
 * Rewrites the stored URL by inserting the token passed to apply. The token replaces every
 * occurrence of a configured placeholder, and it is appended under a configured query parameter
 * when that parameter is absent or empty. When a flag is on, URLs whose host does not end in one
 * of three listed domains come back unchanged. A null token also leaves the URL as is.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzagc;
import com.google.android.gms.internal.ads.zzako;
import com.google.android.gms.internal.ads.zzakp;
import com.google.android.gms.internal.ads.zzbgf;
import com.google.android.gms.internal.ads.zzecb;

public final class AdUrlRewriter implements zzecb {
    public final String url;

    public AdUrlRewriter(String url) {
        this.url = url;
    }

    @Override
    public final Object apply(Object obj) {
        zzakp<zzbgf> handler = zzako.zza;
        String result = this.url;
        String token = (String) obj;
        if (token != null) {
            // When this flag is true, only URLs on the listed domains are rewritten; when it is
            // false, every URL is.
            if (zzagc.zze.zze().booleanValue()) {
                boolean isAdHost = false;
                String[] adDomains = {".doubleclick.net", ".googleadservices.com", ".googlesyndication.com"};
                String host = Uri.parse(result).getHost();
                int i = 0;
                while (true) {
                    // Checks the three suffixes in order and stops at the first match; for
                    // example, host "ad.doubleclick.net" matches the first entry.
                    if (i >= 3) {
                        break;
                    } else if (host.endsWith(adDomains[i])) {
                        isAdHost = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (!isAdHost) {
                    return result;
                }
            }
            String placeholder = zzagc.zza.zze();
            String paramName = zzagc.zzb.zze();
            if (!TextUtils.isEmpty(placeholder)) {
                // String.replace swaps every occurrence of the placeholder, not just the first.
                result = result.replace(placeholder, token);
            }
            if (!TextUtils.isEmpty(paramName)) {
                Uri uri = Uri.parse(result);
                // An existing non-empty value is kept; for example, with paramName "p" and a URL
                // ending in "?p=1", only the placeholder replacement applies.
                if (TextUtils.isEmpty(uri.getQueryParameter(paramName))) {
                    return uri.buildUpon().appendQueryParameter(paramName, token).toString();
                }
            }
        }
        return result;
    }
}
