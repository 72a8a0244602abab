/*
 * Stateless ValueSupplier whose get returns the result of zzkt.zzb(); the class has no fields, so
 * the shared INSTANCE can be reused freely.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzkt;
import com.google.android.gms.measurement.internal.zzdz;
import com.google.android.gms.measurement.internal.zzea;

public final class LongFlagSupplier implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new LongFlagSupplier();

    @Override
    public final Object get() {
        // Reading the field forces zzea's static initialization.
        zzdz<Long> ignored = zzea.zza;
        return zzkt.zzb();
    }
}
