// Stand-in for the Google consent SDK (com.google.ads.consent, not available here): keeps the status in memory.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    /**
     * The context is ignored here, unlike the SDK, which keeps the status in preferences through
     * it.
     */
    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
    }
}
