// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class zzaks {
    public boolean zzc(boolean defaultValue) { return false; }
    public boolean zzd() { return false; }
    public float zze() { return 0; }
}
