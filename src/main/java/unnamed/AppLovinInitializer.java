/*
 * Callers may check isEnabled first. Since it is false and applyConsent leaves the
 * AdRequest.Builder untouched, no request is changed here.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * All methods are no-ops; isEnabled always reports false.
 */
public class AppLovinInitializer {

    public static void init(Context context) {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static void setUserConsent(boolean consent, Context context) {
    }

    public static void applyConsent(AdRequest.Builder builder) {
    }
}
