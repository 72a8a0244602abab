/*
 * A CoordinatorLayout behavior, built through the constructor that takes attributes.
 * onStartNestedScroll accepts every vertical nested scroll, so onNestedScroll then receives each
 * scroll step. The sign of the consumed vertical distance, together with the button's current
 * visibility, chooses between hiding and showing. The optional listener is told as soon as the
 * hide or show starts.
 */
package it.lannorio.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hides the floating action button while the content scrolls down and shows it again on scroll
 * up, telling the listener each time.
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    public interface OnVisibilityListener {
        void onHide();

        void onShow();
    }

    public OnVisibilityListener visibilityListener;

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibilityListener(OnVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int axes, int type) {
        // Accepting a vertical scroll is what subscribes this behavior to the following
        // onNestedScroll calls.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // A positive consumed distance means the content moved down. The visibility check keeps
        // the hide and the onHide call from repeating on every later step.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than the GONE hide() leaves, so the button keeps getting the
            // nested scroll events that show it again
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    fab.setVisibility(View.INVISIBLE);
                }
            });
            if (visibilityListener != null) {
                visibilityListener.onHide();
            }
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            child.show();
            if (visibilityListener != null) {
                visibilityListener.onShow();
            }
        }
    }
}
