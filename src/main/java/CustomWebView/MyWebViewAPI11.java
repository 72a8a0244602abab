package CustomWebView;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;

import it.lannorio.newsengine.LannorioRssReaderActivity;

/**
 * Subclass of MyWebView which upgrade the settings of the original MyWebView.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyWebViewAPI11 extends MyWebView {
  /**
   * Call the constructor of the parent class MyWebView.
   *
   * @param activity The Activity instantiating this class.
   */
  public MyWebViewAPI11(LannorioRssReaderActivity activity) {
    super(activity);
  }
  
  
  /**
   * Configures this WebView with all the settings specific for this application.
   */
  @Override
  public void configureSettings() {
    // Replaces the base settings. Unlike the base, this turns the horizontal scroll bar off, turns
    // DOM storage and plugins on, and sets no render priority.
    WebSettings s = getSettings();
  
    // Configure the WebView
    s.setDomStorageEnabled(true);
    s.setCacheMode(WebSettings.LOAD_NORMAL);
    s.setJavaScriptEnabled(true);
    s.setBuiltInZoomControls(true);
    // Display zoom controls need API 11.
    s.setDisplayZoomControls(true);
    s.setJavaScriptCanOpenWindowsAutomatically(true);
    s.setSupportMultipleWindows(false);
    s.setSupportZoom(true);
    s.setAllowFileAccess(true);
  
    setHorizontalScrollBarEnabled(false);
    s.setUseWideViewPort(false);
    s.setLoadWithOverviewMode(false); // notice the use of Overview versus Default
  
    // Lay the content out in a single column.
    s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
  
    // Scroll bars are drawn inside the content area, overlaid.
    setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
  
    // Enable support for plugins on the WebView
    s.setPluginState(WebSettings.PluginState.ON);
  
    // Re-layout so the new layout algorithm applies.
    requestLayout();
  }
}
