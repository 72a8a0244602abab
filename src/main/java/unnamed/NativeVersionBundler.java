/*
 * Shared callback that writes native_version = 0 into the Bundle it receives; any argument that is
 * not a Bundle throws ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzdhl;

public final class NativeVersionBundler implements zzdhl {
    public static final zzdhl INSTANCE = new NativeVersionBundler();

    @Override
    public final void zzd(Object obj) {
        ((Bundle) obj).putInt("native_version", 0);
    }
}
