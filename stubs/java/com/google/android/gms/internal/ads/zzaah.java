// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class zzaah {
    public void zzc(int code) throws RemoteException {}
}
