// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class zzefo {
    public static <V> zzefw<V> zza(V value) { return null; }
    public static <V> V zzq(zzefw<V> future) { return null; }
}
