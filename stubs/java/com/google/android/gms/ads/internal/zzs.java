// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.ads.internal;

public class zzs {
    public static zzs zzb() { return null; }
    public static zzs zzc() { return null; }
    public static zzs zzg() { return null; }
    public void zzg(Throwable throwable, String tag) {}
}
