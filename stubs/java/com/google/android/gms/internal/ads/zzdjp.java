// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class zzdjp {
    public zzdjp(AdvertisingIdClient.Info info, String packageName) {
    }
}
