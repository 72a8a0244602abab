/*
 * When zzd is called, puts the stored list of ad type names into the given Bundle under the key
 * "ad_types".
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzdiy;

import java.util.ArrayList;

public final class AdTypesBundler implements zzdiy<Bundle> {

    public final ArrayList<String> adTypes;

    public AdTypesBundler(ArrayList<String> adTypes) {
        this.adTypes = adTypes;
    }

    @Override
    public final void zzd(Bundle bundle) {
        bundle.putStringArrayList("ad_types", adTypes);
    }
}
