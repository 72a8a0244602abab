/*
 * Runnable that, when run, passes the stored View to zzb on the stored zzsh callback.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.internal.ads.zzsh;

public final class ViewCallbackTask implements Runnable{
    public final zzsh callback;
    public final View view;

    public ViewCallbackTask(zzsh callback, View view){
        this.callback = callback;
        this.view = view;
    }

    @Override
    public final void run(){
        callback.zzb(view);
    }
}
