// Stand-in for the GDPR dialog library (com.michaelflisar.gdprdialog, not available here): the stored choice.
package com.michaelflisar.gdprdialog;

public class GDPRConsentState {
    private final GDPRConsent consent;
    private final GDPRLocation location;

    public GDPRConsentState(GDPRConsent consent, GDPRLocation location) {
        this.consent = consent;
        this.location = location;
    }

    public GDPRConsent getConsent() {
        return consent;
    }

    public GDPRLocation getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "{consent=" + consent + ", location=" + location + "}";
    }
}
