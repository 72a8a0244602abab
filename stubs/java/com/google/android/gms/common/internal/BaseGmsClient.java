// Stand-in for Google Play services (common, not available here): a declaration only, no behaviour.
package com.google.android.gms.common.internal;

import android.os.Bundle;

public abstract class BaseGmsClient {
    public interface BaseConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }
}
