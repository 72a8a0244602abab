package CustomWebView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MyNestedScrollView extends NestedScrollView {
  public MyNestedScrollView(Context paramContext) {
    super(paramContext);
  }
  
  public MyNestedScrollView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }
  
  public MyNestedScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
  }

  /**
   * Returning false tells the framework the content does not overlap, so alpha changes skip the
   * offscreen buffer.
   */
  @Override
  public boolean hasOverlappingRendering() {
    return false;
  }
}
