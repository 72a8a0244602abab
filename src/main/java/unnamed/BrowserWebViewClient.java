/*
 * Handles WebView navigation events for the reader activity. It logs load, error and safe-browsing
 * callbacks, and shows and hides the activity's progress bar around page loads. It also decides
 * which URL loads stay in the WebView. Link handling checks a blacklist first, then sends mailto
 * links to an email intent and YouTube and Play Store links to outside apps, keeps http and https
 * in the WebView, and blocks local files and other schemes. The request-based overload also
 * requires a user gesture for that routing and marks the activity's item stale.
 */
package unnamed;

import CustomWebView.MyWebView;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import it.lannorio.newsengine.LannorioRssReaderActivity;
import it.lannorio.newsengine.R;

public class BrowserWebViewClient extends WebViewClient {

    /**
     * Activity whose progress bar, onPageStarted hook and itemStale flag this client drives; it is
     * also the Context for toasts and intents.
     */
    public LannorioRssReaderActivity activity;

    public BrowserWebViewClient(LannorioRssReaderActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        AppLogger.info("PINEWEBVIEW", "onLoadResource : " + url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(final WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The cast assumes the WebView is a MyWebView; any other WebView throws
        // ClassCastException.
        final MyWebView myWebView = (MyWebView) webView;
        AppLogger.error("PINEWEBVIEW", "Page Finished");
        // Recomputes the wide-viewport setting once the page has loaded; onScaleChanged calls the
        // same method after a zoom change.
        myWebView.updateWideViewPort();
        activity.webProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        final MyWebView myWebView = (MyWebView) view;
        AppLogger.error("PINEWEBVIEW", "Page Started: " + url);
        activity.webProgressBar.setVisibility(View.VISIBLE);
        // Lets the activity react to the new URL after the progress bar is shown.
        activity.onPageStarted(url);
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode,
                                final String description, final String failingUrl) {
        AppLogger.error("PINEWEBVIEW", "onReceivedError " + failingUrl + " " + errorCode);
        // Only this older error callback shows the user a message, built from the localized prefix
        // plus the WebView's description; the request-based overload just logs.
        String errorText = activity.getString(R.string.errorMessage) + ": " + description;
        Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        AppLogger.error("PINEWEBVIEW", "onReceivedError " + request.getUrl().toString());
        // Logs and then falls back to the default WebViewClient behaviour, with no toast.
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
        AppLogger.error("PINEWEBVIEW", "onReceivedHttpError " + request.getUrl().toString());
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        AppLogger.error("PINEWEBVIEW", "onReceivedSslError " + error.toString());
        // The default WebViewClient handling cancels the load on an SSL error.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onSafeBrowsingHit(final WebView view, final WebResourceRequest request,
                                  final int threatType, final SafeBrowsingResponse callback) {
        AppLogger.info("PINEWEBVIEW", "onSafeBrowsingHit url:" + request.getUrl().toString() + " threatType:" + threatType);
        super.onSafeBrowsingHit(view, request, threatType, callback);
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        ((MyWebView) webView).updateWideViewPort();
        super.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
        // Returning false lets the WebView load the URL itself.
        if (url == null) {
            AppLogger.info("PINEWEBVIEW", "url null");
            return false;
        }

        Uri uri = Uri.parse(url);

        // The literal "LANNORIO" URL is exempt from the blacklist check; every other URL is
        // checked before any scheme handling.
        if (!"LANNORIO".equals(url) && UrlBlacklist.isBlacklisted(activity.getApplication(), uri)) {
            AppLogger.info("PINEWEBVIEW", "shouldOverrideUrlLoading url blacklisted " + url);
            // Returning true cancels the load, so a blacklisted link does nothing.
            return true;
        }

        AppLogger.info("PINEWEBVIEW", "shouldOverrideUrlLoading " + url);

        if (url.startsWith("file:///")) {
            // ignore calls to local files
            return true;
        } else if (url.startsWith("mailto:")) {
            MailTo mailTo = MailTo.parse(url);
            // Passes the mailto recipient, subject, body and cc into the email intent, so the link
            // opens in a mail app instead of the WebView.
            Intent emailIntent = AppUtils.createEmailIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
            activity.startActivity(emailIntent);
            return true;
        } else if (uri.getHost() != null && uri.getHost().contains("youtube.com")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, activity.getString(R.string.errorActivityNotFoundMessage, Uri.parse(url)), Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (url.startsWith("http://market.android.com/details?")
                || url.startsWith("https://market.android.com/details?")
                || url.startsWith("http://play.google.com/store/apps/details?")
                || url.startsWith("https://play.google.com/store/apps/details?")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + url.substring(url.indexOf("details?")))));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            return true;
        } else if (url.startsWith("https://") || url.startsWith("http://")) {
            // let the WebView handle it
            return false;
        }
        // Any other scheme, such as tel:, is logged and blocked by returning true.
        AppLogger.info("PINEWEBVIEW", "Unrecognized scheme " + url);
        return true;
    }

    /**
     * Used on API 24 and later, where the request reports whether a user gesture started the
     * navigation.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest request) {
        String url = request.getUrl().toString();

        if (url == null) {
            AppLogger.info("PINEWEBVIEW", "url null");
            return false;
        }

        AppLogger.info("PINEWEBVIEW", "shouldOverrideUrlLoading2 " + url);
        Uri uri = Uri.parse(url);

        if (!"LANNORIO".equals(url) && UrlBlacklist.isBlacklisted(activity.getApplication(), uri)) {
            AppLogger.info("PINEWEBVIEW", "shouldOverrideUrlLoading2 url blacklisted " + url);
            return true;
        }

        AppLogger.info("PINEWEBVIEW", "shouldOverrideUrlLoading2 " + url);

        // Only gesture-driven navigations get the file, mailto, YouTube and Play Store handling;
        // redirects and script-driven loads skip straight to the scheme check below.
        if (request.hasGesture()) {
            if (url.startsWith("file:///")) {
                // ignore calls to local files
                return true;
            } else if (url.startsWith("mailto:")) {
                MailTo mailTo = MailTo.parse(url);
                Intent emailIntent = AppUtils.createEmailIntent(mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
                activity.startActivity(emailIntent);
                return true;
            } else {
                // Every gesture-driven navigation other than a local file or mailto marks the
                // activity's current item stale, including links that then open in outside apps.
                activity.itemStale = true;
            }

            if (uri.getHost() != null && uri.getHost().contains("youtube.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, activity.getString(R.string.errorActivityNotFoundMessage, Uri.parse(url)), Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (url.startsWith("http://market.android.com/details?")
                    || url.startsWith("https://market.android.com/details?")
                    || url.startsWith("http://play.google.com/store/apps/details?")
                    || url.startsWith("https://play.google.com/store/apps/details?")) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + url.substring(url.indexOf("details?")))));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                return true;
            } else if (url.startsWith("https://") || url.startsWith("http://")) {
                // let the WebView handle it
                return false;
            }
        }
        // Without a gesture, http and https load in the WebView and every other URL, mailto and
        // file included, is logged and blocked.
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            AppLogger.info("PINEWEBVIEW", "Unrecognized scheme " + url);
            return true;
        }
        return false;
    }
}
