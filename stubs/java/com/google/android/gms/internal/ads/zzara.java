// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.mediation.MediationInterscrollerAd;

public class zzara {
    public static void zzb(zzara owner, MediationInterscrollerAd ad) {}
}
