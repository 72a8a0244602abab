// Stand-in for the Google Mobile Ads SDK (not available here): a request keeping its content URL and network extras.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class AdRequest {
    private final String contentUrl;
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        this.contentUrl = builder.contentUrl;
        this.networkExtras = new HashMap<Class<?>, Bundle>(builder.networkExtras);
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public static final class Builder {
        private String contentUrl;
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<Class<?>, Bundle>();

        public Builder setContentUrl(String contentUrl) {
            if (contentUrl == null) {
                throw new NullPointerException("Content URL must be non-null.");
            }
            if (contentUrl.trim().isEmpty()) {
                throw new IllegalArgumentException("Content URL must be non-empty.");
            }
            if (contentUrl.length() > 512) {
                throw new IllegalArgumentException("Content URL must not exceed 512 characters.");
            }
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
