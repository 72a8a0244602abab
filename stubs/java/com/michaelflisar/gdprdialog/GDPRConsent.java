// Stand-in for the GDPR dialog library (com.michaelflisar.gdprdialog, not available here).
package com.michaelflisar.gdprdialog;

public enum GDPRConsent {
    UNKNOWN,
    NON_PERSONAL_CONSENT_ONLY,
    PERSONAL_CONSENT;

    public boolean isPersonalConsent() {
        return this == PERSONAL_CONSENT;
    }
}
