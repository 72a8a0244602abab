/*
 * Calls zza on zzay's result when that is non-null, then calls zzb on the overlay from zzN or,
 * failing that, from zzO. The message is logged only when both are null.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.internal.ads.zzakp;
import com.google.android.gms.internal.ads.zzbbk;
import com.google.android.gms.internal.ads.zzbgf;

import java.util.Map;

public final class OverlayCloseHandler implements zzakp {
    @Override
    public final void zza( Object obj, Map map ) {
        zzbgf view = ( zzbgf ) obj;
        if ( view.zzay() != null ) {
        	view.zzay().zza();
        }
        zzm overlay = view.zzN();
        if ( overlay != null ) {
            overlay.zzb();
            return;
        }
        overlay = view.zzO();
        if ( overlay != null ) {
            overlay.zzb();
            return;
        }
        zzbbk.zzi( "A GMSG tried to close something that wasn't an overlay." );
    }

}
