/*
 * Scrolls like NestedScrollView but reports no overlapping rendering, so when the view is drawn
 * with transparency Android can apply alpha directly instead of through an offscreen layer.
 */
package CustomWebView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MyNestedScrollView extends NestedScrollView {
  public MyNestedScrollView(Context context) {
    super(context);
  }
  
  public MyNestedScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean hasOverlappingRendering() {
    return false;
  }
}
