/*
 * Accepts an int exactly when zzwx.zzb returns a non-null value for it; INSTANCE is a shared
 * ready-made validator.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzetl;
import com.google.android.gms.internal.ads.zzwx;

public final class ResourceIdValidator implements zzetl {

    public static final zzetl INSTANCE = new ResourceIdValidator();

    @Override // com.google.android.gms.internal.ads.zzetl
    public final boolean zza(int value) {
        return zzwx.zzb(value) != null;
    }
}
