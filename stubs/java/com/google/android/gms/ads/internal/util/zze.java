// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.ads.internal.util;

public class zze {
    public static void zza(String message) {}
}
