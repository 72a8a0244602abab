// Stand-in for the Google Mobile Ads SDK (not available here): a declaration only, no behaviour.
package com.google.android.gms.ads.formats;

import android.view.View;
import java.util.Map;

public class zze {
    public static Map<View, zze> zza;
}
