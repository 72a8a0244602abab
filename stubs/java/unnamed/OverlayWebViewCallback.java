// Stand-in for a Google SDK type that only the library copies in this project use (the SDK is not available here): a declaration only.
package unnamed;

import com.google.android.gms.internal.ads.zzbgf;

public final class OverlayWebViewCallback {
    public zzbgf webView;
    public OverlayWebViewCallback(zzbgf webView) {
    }
    public static OverlayWebViewCallback create(zzbgf webView) { return null; }
}
