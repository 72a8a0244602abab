package CustomWebView;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import it.lannorio.newsengine.LannorioRssReaderActivity;

/**
 * Custom subclass of WebView configured with the settings of this application.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyWebView extends WebView {
  // When set, the next zoom toast is skipped.
  public boolean skipToast;
  
  // Activity owning this WebView, used to show the zoom toast.
  public LannorioRssReaderActivity activity = null;
  
  public boolean redrawPending = false;
  
  // Below this scale the wide viewport is enabled.
  public float minScale;
  
  {
    // Redraw task; it is built but not kept.
    new Runnable() {
        @Override
        public void run() {
            invalidate();
            redrawPending = false;
        }
    };
  }
  
  /**
   * These constructors skip configureSettings, leaving activity null and skipToast false.
   */
  public MyWebView(Context context) {
    super(context);
  }
  
  public MyWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  /**
   * Constructor used when creating the WebView from code.
   *
   * @param activity The Activity instantiating this class.
   */
  public MyWebView(final LannorioRssReaderActivity activity) {
    super(activity);
    
    // activity is assigned before configureSettings, which subclasses override. Overrides run
    // before the subclass's own field initializers, so they must not rely on subclass fields.
    this.activity = activity;
  
    // Configure the WebView with settings specific for this application.
    configureSettings();
  
    // Set after configureSettings, so the first switch to the wide viewport after construction
    // shows no toast.
    skipToast = true;
  }
  
  
  /**
   * Configures this WebView with all the settings specific for this application.
   */
  public void configureSettings() {
    // Base settings for the activity constructor. Subclasses replace this method rather than
    // calling super.
    WebSettings s = getSettings();
    
    s.setCacheMode(WebSettings.LOAD_NORMAL);
    s.setJavaScriptEnabled(true);
    s.setBuiltInZoomControls(true);
    s.setJavaScriptCanOpenWindowsAutomatically(true);
    s.setSupportMultipleWindows(false);
    s.setSupportZoom(true);
    s.setAllowFileAccess(true);
    
    setHorizontalScrollBarEnabled(true);
    
    s.setUseWideViewPort(false);
    
    // Set WebView render priority
    s.setRenderPriority(WebSettings.RenderPriority.HIGH);
    
    // Lay the content out in a single column.
    s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    // Scroll bars are drawn inside the content area, overlaid.
    setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    
    // Re-layout so the layout algorithm and scroll bar style take effect.
    requestLayout();
  }
  
  public void setHwAccel(boolean hwAccel) {
    // Layer types exist from API 11; on older releases this call does nothing.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      setHwAccelAPI11(hwAccel);
  }
  
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void setHwAccelAPI11(boolean hwAccel) {
    // Set Hardware Acceleration for the webview
    if(hwAccel)
      setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
    else
      setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
  }
  
  /**
   * Prepares this WebView for the next article: no back history, wide viewport off, and no zoom
   * toast on the next switch to the wide viewport.
   */
  public void reset() {
    clearHistory();
    getSettings().setUseWideViewPort(false);
    skipToast = true;
  }
  
  /**
   * Reads the "use wide viewport" setting; subclasses adjust it to the current scale.
   */
  public void updateWideViewPort() {
    getSettings().getUseWideViewPort();
  }
  
  @Override
  public void draw(Canvas canvas) {
    try {
      // Only NullPointerException is swallowed; other exceptions still propagate.
      super.draw(canvas);
    } catch (NullPointerException e) {
      // Ignore NPEs thrown while drawing.
    }
  
  }
  
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
  
  @Override
  public void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
  }
}
