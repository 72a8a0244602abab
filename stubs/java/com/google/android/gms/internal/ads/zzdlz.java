// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class zzdlz {
    public static zzdlz zzh(zzdlz loader) { return null; }
    public Object zzc() { return null; }
    public static void zzf(zzdlz loader, Object pending) {}
    public static zzddx zzg(zzdlz loader) { return null; }
    public static Executor zzi(zzdlz loader) { return null; }
    public static zzdlz zzj(zzdlz loader, Object request) { return null; }
    public Object zzf() { return null; }
}
