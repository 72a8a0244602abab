// Stand-in for Google Play services (common, not available here): a declaration only, no behaviour.
package com.google.android.gms.common.util;

public interface Clock {
    long currentTimeMillis();
    long elapsedRealtime();
}
