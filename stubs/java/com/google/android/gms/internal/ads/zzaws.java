// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class zzaws {
    public String zzb() { return null; }
    public int zzc() { return 0; }
}
