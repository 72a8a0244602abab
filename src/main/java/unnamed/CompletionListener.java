package unnamed;

import com.google.android.gms.internal.ads.zzbgf;
import com.google.android.gms.internal.ads.zzbhr;
import com.google.android.gms.internal.ads.zzckx;

public final class CompletionListener implements zzbhr{

    public final zzckx primary;
    public final zzbgf secondary;

    public CompletionListener(zzckx primary, zzbgf secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void zza(boolean dummy) {
        zzckx centralLogger = this.primary;
        zzbgf bitmapManipulator = this.secondary;
        centralLogger.zzb();
        bitmapManipulator.zzL();
        bitmapManipulator.zzR().zzh();
    }
}
