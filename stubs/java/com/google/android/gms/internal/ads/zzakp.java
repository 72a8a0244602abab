// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface zzakp<T> {
    void zza(T target, Map<String, String> params);
}
