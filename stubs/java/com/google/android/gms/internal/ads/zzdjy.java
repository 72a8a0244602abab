// Stand-in for Google Mobile Ads SDK internals (not available here): a declaration only, no behaviour.
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

public class zzdjy {
    public zzdjy(JSONObject json) {
    }
}
