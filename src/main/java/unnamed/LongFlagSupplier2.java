/*
 * Shared stateless ValueSupplier whose get returns the result of zzlf.zzd(), after reading
 * zzea.zza into a local.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzlf;
import com.google.android.gms.measurement.internal.zzdz;
import com.google.android.gms.measurement.internal.zzea;

public final class LongFlagSupplier2 implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new LongFlagSupplier2();

    @Override
    public final Object get() {
        zzdz<Long> flag = zzea.zza;
        return zzlf.zzd();
    }
}
