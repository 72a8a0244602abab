// Stand-in for the Google Mobile Ads SDK (not available here): a declaration only, no behaviour.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT mediationAd);
    void onFailure(AdError adError);
    void onFailure(String error);
}
