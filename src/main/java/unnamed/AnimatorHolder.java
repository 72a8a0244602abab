/*
 * Abstract base for objects that hold an animator of type T. Subclasses supply the lifecycle hooks
 * initialize, begin, update, cancel, end and finish, and share arrays sized by a dimension count
 * plus an optional listener.
 */
package unnamed;

import android.animation.Animator;

public abstract class AnimatorHolder<T extends Animator> {
    public final float[] coords;
    public final int[] counts;
    public HolderListener listener;

    public abstract void begin();

    public abstract void cancel();

    public abstract void end();

    public abstract void finish();

    public abstract void initialize();

    public abstract void update(UpdateCallback callback);

    public float getFraction(int index, int x0, int x1) {
        // Maps an index to a fraction relative to x0 with scale x1; for example, index 5, x0 1 and
        // x1 8 give 0.5. An x1 of zero yields infinity or NaN rather than throwing, because this
        // is float division.
        return ((float) (index - x0)) / x1;
    }

    public void setListener(HolderListener listener) {
        this.listener = listener;
    }

    public AnimatorHolder(int dimensions) {
        // coords holds two floats per dimension and counts holds one int per dimension.
        this.coords = new float[(dimensions * 2)];
        this.counts = new int[dimensions];
    }
}
