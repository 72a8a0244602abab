// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public interface zzbgf {
    void zzag(boolean value);
    void zzL();
    zzbgf zzR();
    void zzh();
    void zzw(Object listener);
    void zzx(Object callback);
    zzbgf zzay();
    void zza();
    com.google.android.gms.ads.internal.overlay.zzm zzN();
    com.google.android.gms.ads.internal.overlay.zzm zzO();
    boolean zzaA();
    void zzat(String first, String second, String third);
}
