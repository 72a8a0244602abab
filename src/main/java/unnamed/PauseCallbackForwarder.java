/*
 * On zzbp, calls zzh on the web view's zzR object if there is one; zzR is fetched twice, once for
 * the null check.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbgf;
import com.google.android.gms.internal.ads.zzbux;

public final class PauseCallbackForwarder implements zzbux {

    public final zzbgf adWebView;

    public PauseCallbackForwarder(zzbgf adWebView) {
        this.adWebView = adWebView;
    }

    @Override
    public final void zzbp() {
        if (adWebView.zzR() != null) {
            adWebView.zzR()
                    .zzh();
        }
    }

}
