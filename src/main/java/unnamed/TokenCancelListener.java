/*
 * When the cancellation token fires, onCanceled calls c on the object that
 * TaskCompletionSource.zza returns for the held source.
 */
package unnamed;

import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * OnTokenCanceledListener forwarding cancellations to a TaskCompletionSource.
 */
public final class TokenCancelListener implements OnTokenCanceledListener {
    public final TaskCompletionSource taskSource;

    public TokenCancelListener(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onCanceled() {
        TaskCompletionSource.zza(taskSource).c();
    }
}
