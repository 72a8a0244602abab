// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class z5 {
    public static boolean m(z5 owner) { return false; }
    public static z5 n(z5 owner) { return null; }
    public void zzn(z5 owner) {}
}
