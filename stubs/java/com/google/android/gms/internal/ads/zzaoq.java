// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class zzaoq {
    public static Object zzf(zzaoq loader) { return null; }
    public static void zzg(zzaoq loader, int state) {}
    public static zzaop zzh(zzaoq loader) { return null; }
    public static void zzi(zzaoq loader, zzaop engine) {}
}
