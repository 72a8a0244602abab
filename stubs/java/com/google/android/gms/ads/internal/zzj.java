// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.ads.internal;

public class zzj {
    public zzj(boolean a, boolean b, boolean c, float d, int e, boolean f, boolean g, boolean h) {
    }
}
