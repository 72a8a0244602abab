// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.view.View;

public class zzckx {
    public zzckx() {
    }
    public void zza(Context context, View view) {}
    public void zzb() {}
}
