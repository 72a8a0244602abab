// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.ads.internal.util;

import android.content.Context;

public class zzr {
    public static boolean zzK(Context context) { return false; }
}
