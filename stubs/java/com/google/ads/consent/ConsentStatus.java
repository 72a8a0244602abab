// Stand-in for the Google consent SDK (com.google.ads.consent, not available here).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
