// Stand-in for a Google SDK type that only the library copies in this project use (the SDK is not available here): a declaration only.
package unnamed;

import com.google.android.gms.internal.ads.zzym;

public final class ErrorNotifyTask implements Runnable {
    public AppOpenAdLoadCallback callback;
    public zzym error;
    public ErrorNotifyTask(AppOpenAdLoadCallback callback, zzym error) {
    }
    public void run() {}
}
