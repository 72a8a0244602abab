/*
 * Supplies, through the shared INSTANCE, the value of zzlf.zzf() cast to int and boxed as the
 * Object that get returns.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzlf;
import com.google.android.gms.measurement.internal.zzdz;
import com.google.android.gms.measurement.internal.zzea;

public final class IntValueSupplier implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new IntValueSupplier();

    @Override
    public final Object get() {
        // reading the flag ensures its holder class is initialized
        zzdz<Long> flag = zzea.zza;
        return (int) zzlf.zzf();
    }
}
