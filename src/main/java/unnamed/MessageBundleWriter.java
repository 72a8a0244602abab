/*
 * Writes its stored message into the Bundle passed to zzd, under the key "ms".
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzdiy;

public final class MessageBundleWriter
implements zzdiy {
    public final String message;
    @Override
    public final void zzd(Object object) {
        ((Bundle)object).putString("ms", this.message);
    }

    public MessageBundleWriter(String message) {
        this.message = message;
    }
}
