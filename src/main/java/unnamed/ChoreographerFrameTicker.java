/*
 * Runs a frame callback on its own handler thread. The constructor starts the thread and queues
 * INIT_CHOREOGRAPHER first, so the Choreographer is fetched on that looper thread before any
 * register or unregister message is handled. Register and unregister only enqueue messages, and
 * handleMessage keeps the count on the handler thread. It posts the callback on the first register
 * and removes it on the last unregister. While posted, doFrame stores each frame time and reposts
 * itself after FRAME_DELAY_MS, so lastFrameTimeNanos refreshes roughly every half second and reads
 * 0 once all registrations are gone.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Choreographer;

/** Keeps a frame callback posted on a dedicated handler thread's {@link Choreographer} while registered and records the last frame time. */
public final class ChoreographerFrameTicker implements Choreographer.FrameCallback, Handler.Callback {
  // Delay before the frame callback is posted again.
  private static final long FRAME_DELAY_MS = 500;
  // Message type for the handler.
  private static final int INIT_CHOREOGRAPHER = 0;
  private static final int REGISTER_FRAME_CALLBACK = 1;
  private static final int UNREGISTER_FRAME_CALLBACK = 2;

  public static final ChoreographerFrameTicker INSTANCE = new ChoreographerFrameTicker();
  public final HandlerThread handlerThread;
  public final Handler handler;

  /**
   * Changed only on the handler thread, so it needs no lock, and register and unregister calls
   * must be balanced.
   */
  public int callbackCount;
  public volatile long lastFrameTimeNanos;
  public Choreographer choreographer;

  public static ChoreographerFrameTicker getInstance() {
    return INSTANCE;
  }

  public ChoreographerFrameTicker() {
    handlerThread = new HandlerThread("ChoreographerOwner:Handler");
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper(), this);
    handler.sendEmptyMessage(INIT_CHOREOGRAPHER);
  }

  public void registerFrameCallback() {
    handler.sendEmptyMessage(REGISTER_FRAME_CALLBACK);
  }

  public void unregisterFrameCallback() {
    handler.sendEmptyMessage(UNREGISTER_FRAME_CALLBACK);
  }

  @Override
  public void doFrame(long frameTimeNanos) {
    lastFrameTimeNanos = frameTimeNanos;
    choreographer.postFrameCallbackDelayed(this, FRAME_DELAY_MS);
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case INIT_CHOREOGRAPHER:
        choreographer = Choreographer.getInstance();
        return true;
      case REGISTER_FRAME_CALLBACK:
        if (++callbackCount == 1) {
          choreographer.postFrameCallback(this);
        }
        return true;
      case UNREGISTER_FRAME_CALLBACK:
        if (--callbackCount == 0) {
          choreographer.removeFrameCallback(this);
          lastFrameTimeNanos = 0;
        }
        return true;
      default:
        return false;
    }
  }
}
