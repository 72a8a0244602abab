// Stand-in for Google Play services measurement internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.measurement;

public class zzlf {
    public static long zzd() { return 0; }
    public static long zzf() { return 0; }
}
