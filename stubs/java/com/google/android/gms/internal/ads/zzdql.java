// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class zzdql {
    public static void zzv(zzdql loader, zzcjw result) {}
    public static zzdql zzw(zzdql loader) { return null; }
    public void zzQ() {}
}
