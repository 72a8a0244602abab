// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only (an error code holder).
package com.google.android.gms.internal.ads;

public class zzym {
    public final int zza;

    public zzym(int code) {
        this.zza = code;
    }
}
