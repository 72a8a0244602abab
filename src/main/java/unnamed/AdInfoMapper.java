/*
 * Turns an AdvertisingIdClient.Info into a new zzdjp, through one shared stateless zzecb instance.
 */
package unnamed;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.internal.ads.zzdjp;
import com.google.android.gms.internal.ads.zzecb;

import java.util.Objects;

public final class AdInfoMapper implements zzecb {
    public static final zzecb INSTANCE = new AdInfoMapper();

    @Override
    public final Object apply(Object obj) {
        // A null argument throws NullPointerException from requireNonNull, and a non-Info argument
        // throws ClassCastException; the second zzdjp argument is always null.
        return new zzdjp(Objects.requireNonNull((AdvertisingIdClient.Info) obj), null);
    }
}
