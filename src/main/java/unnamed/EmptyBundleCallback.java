/*
 * Shared callback that casts its argument to Bundle, throwing ClassCastException for any other
 * type, and does nothing further.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzdhl;

public final class EmptyBundleCallback implements zzdhl {
    public static final zzdhl instance = new EmptyBundleCallback();

    @Override
    public final void zzd(Object obj) {
        final Bundle bundle = (Bundle) obj;
    }
}
