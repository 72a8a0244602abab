package CustomWebView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import it.lannorio.newsengine.LannorioRssReaderActivity;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * Subclass of MyWebView which upgrade the settings of the original MyWebView.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class MyWebViewAPI19 extends MyWebView implements NestedScrollingChild {
  /**
   * Call the constructor of the parent class MyWebView.
   *
   * @param activity The Activity instantiating this class.
   */
  public MyWebViewAPI19(LannorioRssReaderActivity activity) {
    super(activity);
    
    // Every constructor must call this. The delegating overrides below dereference nestedHelper
    // without a null check.
    initNestedScrolling();
  }

  public MyWebViewAPI19(Context context) {
    super(context);

    initNestedScrolling();
  }

  public MyWebViewAPI19(Context context, AttributeSet attrs) {
    super(context, attrs);

    initNestedScrolling();
  }

  public MyWebViewAPI19(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initNestedScrolling();
  }

  // Reused int array for two-dimensional results.
  public final int[] scrollConsumed = new int[2];
  /**
   * Filled by the dispatch calls with how far the parent moved this view in the window.
   */
  public final int[] offsetInWindow = new int[2];
  
  /**
   * Total shift of this view since ACTION_DOWN. It is added to each event so coordinates stay
   * stable while the parent moves the view.
   */
  public int nestedScrollOffsetY;
  /**
   * Y of the previous event, corrected for view shifts; the baseline for deltaY.
   */
  public int lastTouchY;

  public NestedScrollingChildHelper nestedHelper;

  /**
   * Configures this WebView with all the settings specific for this application.
   */
  @Override
  public void configureSettings() {
    // Adds app cache and hides the on-screen zoom buttons. It sets no layout algorithm or scroll
    // bar style.
    WebSettings s = getSettings();
  
    // Configure the WebView
    s.setDomStorageEnabled(true);
    s.setAppCacheEnabled(true);
    s.setCacheMode(WebSettings.LOAD_NORMAL);
    s.setJavaScriptEnabled(true);
    s.setBuiltInZoomControls(true);
    s.setDisplayZoomControls(false);
    s.setJavaScriptCanOpenWindowsAutomatically(true);
    s.setSupportMultipleWindows(false);
    s.setSupportZoom(true);
    s.setAllowFileAccess(true);
  
    s.setUseWideViewPort(false);
    s.setLoadWithOverviewMode(false); // notice the use of Overview versus Default
  }

  // Nested scrolling calls are delegated to the helper.
  @Override
  public void setNestedScrollingEnabled(boolean enabled) {
    nestedHelper.setNestedScrollingEnabled(enabled);
  }

  @Override
  public boolean isNestedScrollingEnabled() {
    return nestedHelper.isNestedScrollingEnabled();
  }

  @Override
  public boolean startNestedScroll(int axes) {
    return nestedHelper.startNestedScroll(axes);
  }

  @Override
  public void stopNestedScroll() {
    nestedHelper.stopNestedScroll();
  }

  @Override
  public boolean hasNestedScrollingParent() {
    return nestedHelper.hasNestedScrollingParent();
  }

  @Override
  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
    return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
  }

  @Override
  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
    return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
  }

  @Override
  public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
    return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
  }

  @Override
  public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
    return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
  }

  public final void initNestedScrolling() {
    nestedHelper = new NestedScrollingChildHelper(this);

    // Nested scrolling is enabled by default.
    setNestedScrollingEnabled(true);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean handled = false;

    // A copy is adjusted, so the caller's event is left unchanged.
    MotionEvent vtev = MotionEvent.obtain(ev);

    int action = MotionEventCompat.getActionMasked(vtev);

    if (action == MotionEvent.ACTION_DOWN) {
      // A new gesture starts without the offset of the previous one.
      nestedScrollOffsetY = 0;
    }

    // Raw Y is read before the offset is applied, so deltaY is measured in view coordinates.
    int eventY = (int) vtev.getY();
    vtev.offsetLocation(0, nestedScrollOffsetY);

    switch (action) {
      case MotionEvent.ACTION_MOVE:
        // Positive when the finger moves up. For example, last 300 and now 280 gives 20.
        int deltaY = lastTouchY - eventY;
        // The next move is measured from this one, whether or not the parent consumes any of it.
        lastTouchY = eventY;

        // Let the nested parent consume part of the scroll first
        if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, offsetInWindow)) {
          // Example: the parent consumes 15 of 20 and moves the view by -15. deltaY becomes 5 and
          // lastTouchY becomes 280 + 15 = 295.
          deltaY -= scrollConsumed[1]; 
          lastTouchY = eventY - offsetInWindow[1];
          vtev.offsetLocation(0, -offsetInWindow[1]);
          nestedScrollOffsetY += offsetInWindow[1];
        }

        // Scroll to follow the motion event
        handled = super.onTouchEvent(vtev);

        // Dispatch the remainder to the nested parent
        if (dispatchNestedScroll(0, offsetInWindow[1], 0, deltaY, offsetInWindow)) {
          // What is left of deltaY is offered as unconsumed. If the parent then moves the view,
          // the event and the baseline shift again.
          vtev.offsetLocation(0, offsetInWindow[1]);
          nestedScrollOffsetY += offsetInWindow[1];
          lastTouchY -= offsetInWindow[1];
        }

        break;

      case MotionEvent.ACTION_DOWN:
        handled = super.onTouchEvent(vtev);
        // Baseline for the first MOVE.
        lastTouchY = eventY;

        // Start a nested scroll
        startNestedScroll(View.SCROLL_AXIS_VERTICAL);

        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        handled = super.onTouchEvent(vtev);

        // End nested scroll
        stopNestedScroll();

        break;

      default:
        // Other events, such as a second finger going down or up in a pinch, reach the WebView too.
        handled = super.onTouchEvent(vtev);

        break;
    }
    vtev.recycle();
    return handled;
  }

  /**
   * No overlapping content, so alpha changes skip the offscreen buffer.
   */
  @Override
  public boolean hasOverlappingRendering() {
    return false;
  }
}
