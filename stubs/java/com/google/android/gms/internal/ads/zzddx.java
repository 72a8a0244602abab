// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class zzddx {
    public static zzddx zze(zzddx owner) { return null; }
    public zzddx zze() { return null; }
    public void zzbC(zzym error) {}
}
