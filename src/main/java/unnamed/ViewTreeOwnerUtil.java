/*
 * Stores a ViewModelStoreOwner on a view through ViewTreeViewModelStoreOwner.set, so lookups from
 * that view or its descendants can find it.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;

public class ViewTreeOwnerUtil {
  public static void setViewModelStoreOwner(View view, ViewModelStoreOwner viewModelStoreOwner) {
    ViewTreeViewModelStoreOwner.set(view, viewModelStoreOwner);
  }
}
