/*
 * Keeps an expandable widget's expanded flag and component-id hint, and saves and restores both
 * through a Bundle under fixed keys. When the state matters, it tells a CoordinatorLayout parent
 * that the view changed so the parent updates its dependent views. The widget must itself be a
 * View, because the constructor casts it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

/**
 * Helper class to handle parent state for expandable widgets.
 *
 */
public final class ExpandableStateHelper {
  public final View view;
  public int expandedComponentIdHint = 0;
  public boolean expanded = false;

  public ExpandableStateHelper(ExpandableWidget widget) {
    view = (View) widget;
  }

  public final void notifyParentOfChange() {
    ViewParent parent = view.getParent();
    // Only a CoordinatorLayout parent is notified; any other parent, or none, makes this a no-op.
    if (parent instanceof CoordinatorLayout) {
      ((CoordinatorLayout) parent).dispatchDependentViewsChanged(view);
    }
  }

  public int getExpandedComponentIdHint() {
    return expandedComponentIdHint;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void restoreState(Bundle bundle) {
    expanded = bundle.getBoolean("expanded", false);
    expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);
    // Restoring a collapsed state sends no notification; missing keys restore as collapsed with
    // hint 0.
    if (expanded) {
      notifyParentOfChange();
    }
  }

  public Bundle saveState() {
    Bundle bundle = new Bundle();
    bundle.putBoolean("expanded", expanded);
    bundle.putInt("expandedComponentIdHint", expandedComponentIdHint);
    return bundle;
  }

  public void setExpandedComponentIdHint(int expandedComponentIdHint) {
    this.expandedComponentIdHint = expandedComponentIdHint;
  }
}
