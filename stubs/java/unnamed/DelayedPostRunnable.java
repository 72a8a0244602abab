// Stand-in for a Google SDK type that only the library copies in this project use (the SDK is not available here): a declaration only.
package unnamed;

public final class DelayedPostRunnable implements Runnable {
    public DelayedPost post;
    public ServiceProvider services;
    public DelayedPostRunnable(DelayedPost post, ServiceProvider services) {
    }
    public void run() {}
}
