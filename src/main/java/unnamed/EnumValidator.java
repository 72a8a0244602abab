/*
 * Accepts an int exactly when zzdo.zza returns a non-null value for it, through one shared zzhv
 * instance.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzdo;
import com.google.android.gms.internal.measurement.zzhv;

public final class EnumValidator implements zzhv {
    public static final zzhv INSTANCE = new EnumValidator();

    @Override
    public final boolean zza(int i) {
        return zzdo.zza(i) != null;
    }
}
