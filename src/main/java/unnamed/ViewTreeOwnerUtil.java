package unnamed;

import android.view.View;

public class ViewTreeOwnerUtil {
  public static void setViewModelStoreOwner(View view, ModelStoreOwner viewModelStoreOwner) {
    // Stored as a view tag under a fixed id, so a later call replaces the earlier owner.
    view.setTag(ViewTreeIds.view_tree_view_model_store_owner, viewModelStoreOwner);
  }
}
