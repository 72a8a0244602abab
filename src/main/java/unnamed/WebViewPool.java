package unnamed;

import android.os.Build;

import CustomWebView.MyWebView;
import CustomWebView.MyWebViewAPI11;
import CustomWebView.MyWebViewAPI17;
import CustomWebView.MyWebViewAPI19;
import CustomWebView.MyWebViewAPI21;

import it.lannorio.newsengine.LannorioRssReaderActivity;

/**
 * Creates the article WebView suited to the running release and pauses and resumes it with the
 * activity.
 */
public class WebViewPool {

    /**
     * A new WebView of the newest MyWebView subclass the running release supports.
     */
    public static MyWebView obtain(LannorioRssReaderActivity activity) {
        // Checked from the newest release down, so each device gets the highest subclass it meets.
        // Below HONEYCOMB it gets the plain MyWebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new MyWebViewAPI21(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new MyWebViewAPI19(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return new MyWebViewAPI17(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new MyWebViewAPI11(activity);
        }
        return new MyWebView(activity);
    }

    /**
     * Applies the activity-wide settings: its chrome client, and software rendering when the
     * preferences turn hardware acceleration off.
     */
    public static void configure(MyWebView webView, LannorioRssReaderActivity activity) {
        // Every view shares the one chrome client, so progress always goes to the activity's
        // single progress bar.
        webView.setWebChromeClient(activity.webChromeHandler);
        // Only ever turns acceleration off. Nothing here switches it back on.
        if (activity.hwAccelDisabled) {
            webView.setHwAccel(false);
        }
    }

    public static void release(MyWebView webView) {
        // Pauses only. The view is kept and resume() restarts it.
        webView.onPause();
    }

    public static void resume(MyWebView webView) {
        webView.onResume();
    }
}
