package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import it.lannorio.newsengine.LannorioRssReaderActivity;

/**
 * Shows the article's loading progress on the activity's progress bar and passes page titles on
 * to the activity.
 */
public class WebChromeHandler extends WebChromeClient {

    public LannorioRssReaderActivity activity;

    // The bar moves in steps of this many percent; set by the activity before each article.
    public int progressStep = 1;

    public WebChromeHandler(LannorioRssReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Rounds down to a multiple of progressStep: with a step of 10, 47 shows as 40.
        // progressStep must be at least 1, since a remainder by 0 throws.
        activity.webProgressBar.setProgress(newProgress - newProgress % progressStep);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The title is passed on unchanged.
        activity.onPageTitleReceived(title);
    }
}
