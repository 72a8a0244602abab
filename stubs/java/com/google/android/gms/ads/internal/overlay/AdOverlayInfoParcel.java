// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.ads.internal.overlay;

import com.google.android.gms.ads.internal.zzj;
import com.google.android.gms.internal.ads.zzbbq;
import com.google.android.gms.internal.ads.zzbgf;
import com.google.android.gms.internal.ads.zzccm;

public final class AdOverlayInfoParcel {
    public AdOverlayInfoParcel(Object a, zzccm b, Object c, zzbgf d, int e, zzbbq f, String g, zzj h, String i, String j, String k) {
    }
}
