// Stand-in for the GDPR dialog library (com.michaelflisar.gdprdialog, not available here): the networks the dialog names.
package com.michaelflisar.gdprdialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GDPRSetup {
    private final List<GDPRNetwork> networks = new ArrayList<GDPRNetwork>();
    private String[] publisherIds = new String[0];

    public GDPRSetup(GDPRNetwork... networks) {
        for (GDPRNetwork network : networks) {
            if (network != null) {
                this.networks.add(network);
            }
        }
    }

    /**
     * Only stores the ids; the library loads AdMob's partners, but none are added here.
     */
    public GDPRSetup withLoadAdMobNetworks(String... publisherIds) {
        this.publisherIds = publisherIds;
        return this;
    }

    public List<GDPRNetwork> getNetworks() {
        return networks;
    }

    @Override
    public String toString() {
        return "{networks=" + networks.size() + ", publisherIds=" + Arrays.toString(publisherIds) + "}";
    }
}
