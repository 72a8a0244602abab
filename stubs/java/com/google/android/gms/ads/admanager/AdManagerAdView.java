// Stand-in for the Google Mobile Ads SDK (not available here): a declaration only, no behaviour.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.internal.ads.zzaau;

public final class AdManagerAdView {
    public final boolean zza(zzaau data) { return false; }
}
