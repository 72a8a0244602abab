/*
 * Receives list item changes: two view holders swapped with their positions, a moved range, or a
 * removed position.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchAdapter {
    void onViewHoldersSwapped(RecyclerView recyclerView, RecyclerView.ViewHolder holder1, int position1, RecyclerView.ViewHolder holder2, int position2, int fromPosition, int toPosition);

    void onItemRangeMoved(int fromPosition, int toPosition);

    void onItemRemoved(int position);
}
