// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.admanager.AdManagerAdView;

public class zzajm {
    public static zzajm zzc(zzajm owner) { return null; }
    public void onAdManagerAdViewLoaded(AdManagerAdView adView) {}
}
