/*
 * Holds one zzdrd, created at class load, which getInstance always returns.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdrd;

public final class SharedDrdHolder {
    public static final zzdrd instance = new zzdrd();

    public static zzdrd getInstance() {
        return instance;
    }
}
