/*
 * Lets a caller attach a child view to a parent and set visibility.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ViewAttachCallback {
    void attachView(final ViewGroup parentView, final View childView);
    void setVisibility(int visibility);
}
