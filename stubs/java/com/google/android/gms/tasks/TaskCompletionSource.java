// Stand-in for Google Play services (tasks, not available here): completes its task; listeners run
// synchronously (at once when added to a completed task, else when the task completes).
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<TResult> {
    private final SimpleTask<TResult> task = new SimpleTask<TResult>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }

    /** Accessor used by TokenCancelListener: the source itself. */
    public static TaskCompletionSource zza(TaskCompletionSource source) {
        return source;
    }

    /** Cancel used by TokenCancelListener. */
    public final void c() {
        task.complete(null, new RuntimeException("Task cancelled"));
    }

    private static final class SimpleTask<TResult> extends Task<TResult> {
        private boolean complete;
        private TResult result;
        private Exception exception;
        private final List<OnCompleteListener<TResult>> listeners = new ArrayList<OnCompleteListener<TResult>>();

        /**
         * A second completion is silently ignored here, while the real setResult and setException
         * throw an IllegalStateException on an already completed task.
         */
        void complete(TResult result, Exception exception) {
            List<OnCompleteListener<TResult>> toRun;
            synchronized (this) {
                if (complete) {
                    return;
                }
                this.complete = true;
                this.result = result;
                this.exception = exception;
                toRun = new ArrayList<OnCompleteListener<TResult>>(listeners);
                listeners.clear();
            }
            // Listeners run on the thread that completes the task, whereas the real
            // addOnCompleteListener without an executor runs them on the main thread.
            for (OnCompleteListener<TResult> listener : toRun) {
                listener.onComplete(this);
            }
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && exception == null;
        }

        @Override
        public synchronized TResult getResult() {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            synchronized (this) {
                if (!complete) {
                    listeners.add(listener);
                    return this;
                }
            }
            listener.onComplete(this);
            return this;
        }
    }
}
