// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

import android.view.View;

public class zzsh {
    public void zzb(View view) {}
}
