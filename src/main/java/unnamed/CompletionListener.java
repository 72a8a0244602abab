/*
 * Implements zzbhr: when zza fires, it calls zzb on the held zzckx, then zzL on the zzbgf, then
 * zzh on the object returned by that zzbgf's zzR. The boolean argument is ignored.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbgf;
import com.google.android.gms.internal.ads.zzbhr;
import com.google.android.gms.internal.ads.zzckx;

public final class CompletionListener implements zzbhr{

    public final zzckx viewTracker;
    public final zzbgf webView;

    public CompletionListener(zzckx viewTracker, zzbgf webView) {
        this.viewTracker = viewTracker;
        this.webView = webView;
    }

    @Override
    public final void zza(boolean dummy) {
        this.viewTracker.zzb();
        this.webView.zzL();
        this.webView.zzR().zzh();
    }
}
