// Stand-in for the Google Mobile Ads SDK (not available here): initialization only records that it ran.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    public static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
        Log.d("MobileAds", "stand-in SDK initialized (no network, no real ads)");
    }

    /**
     * Ignored here, unlike the real SDK.
     */
    public static void setAppMuted(boolean muted) {
    }

    public static void setAppVolume(float volume) {
    }
}
