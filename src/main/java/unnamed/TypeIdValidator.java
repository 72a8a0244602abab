package unnamed;

import com.google.android.gms.internal.ads.zzetl;
import com.google.android.gms.internal.ads.zzuy;

/**
 * <code>TypeIdValidator</code> determines whether the specified <code>int</code> corresponds to
 * a known <code>zzuy</code> value.
 */
public final class TypeIdValidator implements zzetl {
    /**
     * A single instance of the validator can be reused everywhere.
     */
    public static final zzetl INSTANCE = new TypeIdValidator();

    @Override
    public final boolean zza(int number) {
        // A number is accepted only when the lookup maps it to a value; unknown numbers give null
        // and are rejected.
        return zzuy.zzb(number) != null;
    }
}
