/*
 * Draws a RecyclerView item during a drag or swipe: the view follows the gesture offsets, and on
 * Lollipop and later it is raised above its siblings while the gesture is active. onDraw saves the
 * original elevation in a view tag, and clearView restores it and resets the translation, so each
 * gesture must end with clearView.
 */
package unnamed;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

import it.lannorio.newsengine.R;

public class DefaultItemTouchUi implements ItemTouchUIUtil{

    /**
     * The default implementation of {@link ItemTouchUIUtil}.
     */
    public static final ItemTouchUIUtil INSTANCE = new DefaultItemTouchUi();


    /**
     * Returns the highest elevation among the RecyclerView's current children other than itemView,
     * or 0 when there are none; children at 2 and 4 give 4.
     */
    public static float findMaxElevation(RecyclerView recyclerView, View itemView) {
        int childCount = recyclerView.getChildCount();
        float maxElevation = 0.0f;
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            if (childAt != itemView) {
                float elevation = ViewCompat.getElevation(childAt);
                if (elevation > maxElevation) {
                    maxElevation = elevation;
                }
            }
        }
        return maxElevation;
    }
    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX,
                           float dY, int actionState, boolean isCurrentlyActive) {
        // Nothing to do
    }
    @Override
    public void clearView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only a Float tag is restored, but the tag is cleared either way so the next gesture
            // saves a fresh value.
            Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (tag instanceof Float) {
                ViewCompat.setElevation(view, (Float) tag);
            }
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
        }
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }

    @Override
    public void onSelected(View view) {
        // Nothing to do
    }
    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX,
                            float dY, int actionState, boolean isCurrentlyActive) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isCurrentlyActive) {
            // The null check saves the elevation only on the first active frame; later frames
            // would otherwise save the raised value, and clearView could not restore the original.
            if (view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                Float previousElevation = Float.valueOf(ViewCompat.getElevation(view));
                // With siblings at 2 and 4 the dragged view becomes 5, so it draws on top of them.
                ViewCompat.setElevation(view, findMaxElevation(recyclerView, view) + 1.0f);
                view.setTag(R.id.item_touch_helper_previous_elevation, previousElevation);
            }
        }
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }
}
