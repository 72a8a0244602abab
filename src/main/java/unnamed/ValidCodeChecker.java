/*
 * Shared zzetl instance whose zza reports whether zzuq.zzb returns a non-null value for a code.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzetl;
import com.google.android.gms.internal.ads.zzuq;

public final class ValidCodeChecker implements zzetl {
    public static final zzetl instance = new ValidCodeChecker();

    @Override
    public final boolean zza (int code){
        return zzuq.zzb(code) != null;
    }
}
