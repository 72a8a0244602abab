// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class zzbnu {
    public zzbnu zzc() { return null; }
    public zzym zzg(Throwable throwable) { return null; }
    public zzbnu zzd() { return null; }
    public void zzp() {}
    public zzddx zzb() { return null; }
}
