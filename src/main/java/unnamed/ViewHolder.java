/*
 * Wraps a view group through BaseWrapper and forwards view attach and detach lifecycle callbacks
 * to the inherited delegate's attachView and detachView. from looks up the holder for a view
 * group.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder
    extends BaseWrapper
    implements LifecycleCallbacks {

  /**
   * Returns the holder for the given view.
   */
  public static ViewHolder from(ViewGroup viewGroup) {
    // The cast throws ClassCastException if the wrapper obtained for this group is not a
    // ViewHolder.
    return (ViewHolder) BaseWrapper.obtain(viewGroup);
  }

  public ViewHolder(Context context, ViewGroup view, View decorView) {
    super(context, view, decorView);
  }

  @Override
  public void onViewAttached(View view) {
    delegate.attachView(view);
  }

  @Override
  public void onViewDetached(View view) {
    delegate.detachView(view);
  }

}
