package CustomWebView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.R;

/**
 * Subclass of MyWebView which upgrade the settings of the original MyWebView
 * and switches the wide viewport on or off when a scale gesture ends.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class MyWebViewScaleDetector extends  MyWebView implements ScaleGestureDetector.OnScaleGestureListener {
  /**
   * Touches reach it only while it is non-null.
   */
  public ScaleGestureDetector scaleDetector;
  
  // True once the redraw task has been posted.
  public boolean updatePosted;
  
  public Runnable updateRunnable;
  
  /**
   * Configures this WebView with all the settings specific for this application.
   */
  @Override
  public void configureSettings() {
    WebSettings s = getSettings();
    
    // Configure the WebView
    s.setCacheMode(WebSettings.LOAD_NORMAL);
    s.setJavaScriptEnabled(true);
    s.setBuiltInZoomControls(true);
    s.setJavaScriptCanOpenWindowsAutomatically(false);
    s.setSupportMultipleWindows(false);
    s.setSupportZoom(true);
    s.setAllowFileAccess(true);
    
    setHorizontalScrollBarEnabled(true);
    
    s.setUseWideViewPort(false);
    s.setRenderPriority(WebSettings.RenderPriority.HIGH);
    
    s.setLoadWithOverviewMode(false);
    s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    
    // Scroll bars are drawn inside the content area, overlaid.
    setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
    
    requestLayout();
  }
  
  @Override
  public void updateWideViewPort() {
    // Below minScale the wide viewport is turned on, with a relayout only on an actual change; at
    // or above minScale it is turned off. A toast shows only on a real switch on, not the first
    // one after skipToast, and while zoomToastsLeft is positive.
    boolean useWideViewPort = getSettings().getUseWideViewPort();
    if (getScale() < minScale) {
          // Ask the Article to shrink to screen size.
          getSettings().setUseWideViewPort(true);
          if (!useWideViewPort) {
              if (skipToast) {
                skipToast = false;
              } else {
                // Show the toast only while the activity still allows it.
                if (activity.zoomToastsLeft > 0) {
                  int verticalMargin = activity.getResources().getDimensionPixelSize(R.dimen.toast_y_offset);
                  Toast zoomToAutoSize = Toast.makeText(activity, R.string.ToastZoomToJustifyText, Toast.LENGTH_SHORT);
                  // Shifted twice the toast_y_offset dimension from the default position.
                  zoomToAutoSize.setGravity( zoomToAutoSize.getGravity(), 0, verticalMargin * 2 );
                  zoomToAutoSize.show();
                  activity.zoomToastsLeft--;
                }
              }
              requestLayout();
          }
    } else {
      getSettings().setUseWideViewPort(false);
      if(useWideViewPort) {
        requestLayout();
      }
    }
    
    // Posts one redraw 100 ms later. Nothing here resets updatePosted, so later calls post nothing
    // more.
    if (!updatePosted) {
      postDelayed(updateRunnable, 100);
      updatePosted = true;
    }
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    // Returning false keeps the detector's scale factor accumulating across events.
    return false;
  }
 
  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    // Returning true lets the gesture continue, so onScaleEnd is called.
    return true;
  }
 
  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
  	updateWideViewPort();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // The detector sees each event first. Its exceptions are swallowed so the WebView still
    // receives the touch.
    if ( scaleDetector != null && ev != null) {
      try {
        scaleDetector.onTouchEvent(ev);
      } catch (Exception e) {
      }
    }
  
    boolean handled = false;
    try {
      handled = super.onTouchEvent(ev);
    } catch (Exception e) {
    }
  
    return handled;
  }

  protected MyWebViewScaleDetector() {
    super((Context) null);
  }
}
