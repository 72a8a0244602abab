// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class zzagc {
    public static zzaei<Boolean> zze;
    public static zzaei<Boolean> zzj;
    public static zzaei<String> zza;
    public static zzaei<String> zzb;
}
