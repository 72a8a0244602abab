/*
 * Base for work posted after a delay to a handler on the main looper of the context from the
 * ServiceProvider. schedule first cancels any pending post, then records the clock time in
 * scheduledTime and posts mRunnable; cancel clears that time and removes the callback. The
 * DelayedPostRunnable built in the constructor gets this post and its services, and subclasses
 * supply onRun.
 */
package unnamed;

import android.os.Handler;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzm;

public abstract class DelayedPost {
    /**
     * One handler is shared by every instance of every subclass, created on first use.
     */
    public static volatile Handler sHandler;

    public final Runnable mRunnable;

    public final ServiceProvider services;
    public volatile long scheduledTime;

    public DelayedPost(ServiceProvider services) {
        Preconditions.checkNotNull(services);
        this.services = services;
        mRunnable = new DelayedPostRunnable(this, services);
    }

    public final Handler getHandler() {
        Handler handler;
        if (sHandler != null) {
            return sHandler;
        }

        // Double-checked locking: the volatile field lets the unlocked read above see a fully
        // built handler, and the lock stops two threads from each creating one.
        synchronized (DelayedPost.class) {
            if (sHandler == null) {
                sHandler = new zzm(services.getContext().getMainLooper());
            }
            handler = sHandler;
        }
        return handler;
    }

    // Clears the scheduled time of the given post; the time argument is ignored.
    public static long resetScheduledTime(DelayedPost post, long time) {
        post.scheduledTime = 0L;
        return 0L;
    }

    public final boolean isScheduled() {
        return scheduledTime != 0;
    }

    public abstract void onRun();

    public final void schedule(long delayMillis) {
        cancel();

        // A negative delay leaves the post cancelled, with nothing queued and scheduledTime still
        // 0.
        if (delayMillis >= 0) {
            scheduledTime = services.getClock().currentTimeMillis();
            // When postDelayed returns false, the failure is only logged and scheduledTime keeps
            // the time just recorded.
            if (!getHandler().postDelayed(mRunnable, delayMillis)) {
                services.getLogger().getChannel().log("Failed to schedule delayed post. time", delayMillis);
            }
        }
    }

    public final void cancel() {
        scheduledTime = 0L;
        getHandler().removeCallbacks(mRunnable);
    }
}
