// Stand-in for Google Play services measurement internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.measurement;

public class zzkt {
    public static long zzb() { return 0; }
}
