// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class zzaaa {
    public static zzaaa zzc() { return null; }
    public <T> T zzb(zzaei<T> flag) { return null; }
}
