// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

public class zzrc {
    public static zzrc zzh(zzrc owner) { return null; }
    public void zzl(zzit request) {}
}
