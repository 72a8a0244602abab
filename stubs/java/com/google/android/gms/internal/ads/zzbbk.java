// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class zzbbk {
    public static void zzd(String message) {}
    public static void zzg(String message, Throwable throwable) {}
    public static void zzi(String message) {}
    public static void zzj(String message, Throwable throwable) {}
    public static void zzl(String message, Throwable throwable) {}
}
