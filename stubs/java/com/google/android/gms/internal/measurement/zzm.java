// Stand-in for Google Play services measurement internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.measurement;

import android.os.Handler;
import android.os.Looper;

public class zzm extends Handler {
    public zzm(Looper looper) {
    }
}
