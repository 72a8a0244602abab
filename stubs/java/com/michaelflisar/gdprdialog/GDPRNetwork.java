// Stand-in for the GDPR dialog library (com.michaelflisar.gdprdialog, not available here): an ad or data network named in the dialog.
package com.michaelflisar.gdprdialog;

public class GDPRNetwork {
    private final String name;

    public GDPRNetwork(String name, String link, String type, boolean isCollection, boolean isAdNetwork) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
