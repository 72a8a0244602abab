package CustomWebView;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

import it.lannorio.newsengine.LannorioRssReaderActivity;

/**
 * Subclass of MyWebView which upgrade the settings of the original MyWebView.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MyWebViewAPI17 extends MyWebView {
  /**
   * Call the constructor of the parent class MyWebView.
   *
   * @param activity The Activity instantiating this class.
   */
  public MyWebViewAPI17(LannorioRssReaderActivity activity) {
    super(activity);
  }
  
  
  /**
   * Configures this WebView with all the settings specific for this application.
   */
  @Override
  public void configureSettings() {
    // Unlike the API 11 variant, this sets no layout algorithm or scroll bar style and does no
    // requestLayout; it ends by calling updateWideViewPort.
    WebSettings s = getSettings();
  
    // Configure the WebView
    s.setDomStorageEnabled(true);
    s.setCacheMode(WebSettings.LOAD_NORMAL);
    s.setJavaScriptEnabled(true);
    s.setBuiltInZoomControls(true);
    s.setDisplayZoomControls(true);
    s.setJavaScriptCanOpenWindowsAutomatically(true);
    s.setSupportMultipleWindows(false);
    s.setSupportZoom(true);
    s.setAllowFileAccess(true);
  
    s.setUseWideViewPort(false);
    s.setLoadWithOverviewMode(false); // notice the use of Overview versus Default
  
    // Enable support for plugins on the WebView
    s.setPluginState(WebSettings.PluginState.ON);
    
    // Called from the base constructor, so it runs before skipToast is set to true.
    updateWideViewPort();
  }
}
