// Stand-in for the GDPR dialog library (com.michaelflisar.gdprdialog, not available here).
package com.michaelflisar.gdprdialog;

public enum GDPRLocation {
    UNDEFINED,
    IN_EAA_OR_UNKNOWN,
    NOT_IN_EAA
}
