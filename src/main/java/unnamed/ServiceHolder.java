package unnamed;

import com.google.android.gms.internal.ads.zzcrb;

/**
 * Holds the shared {@code zzcrb} instance.
 */
public final class ServiceHolder {
    /**
     * Created eagerly at class load, so every caller shares this one instance.
     */
    public static final zzcrb instance = new zzcrb();

    public static zzcrb getInstance(){
      return instance;
    }


}
