/*
 * Callbacks for add, remove, change, move, select and click events on a ListItem; extends
 * BaseListener.
 */
package unnamed;

public interface ItemEventListener extends BaseListener {

    public void onItemAdded(ListItem item);
    public void onItemRemoved(ListItem item);
    public void onItemChanged(ListItem item);
    public void onItemMoved(ListItem item);

    public void onItemSelected(ListItem item);
    public void onItemClicked(ListItem item);
}
