// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

import android.os.DeadObjectException;

public class zzto {
    public static Object zzh(zzto owner) { return null; }
    public static zzto zzi(zzto owner) { return null; }
    public Object zzq() throws DeadObjectException { return null; }
    public static void zzk(zzto owner, Object service) {}
    public static void zzf(zzto owner) {}
}
