// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class zzaqh {
    public void zzj() throws RemoteException {}
    public void zzx(zzym error) throws RemoteException {}
    public void zzw(int code, String message) throws RemoteException {}
    public void zzg(int code) throws RemoteException {}
}
