// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class zzcjx {
    public Object zzk() { return null; }
    public zzcjx zzl() { return null; }
    public void zzi(zzbgf webView, boolean flag, zzaks options) {}
    public zzccm zzj() { return null; }
}
