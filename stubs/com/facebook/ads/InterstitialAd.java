// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): an interstitial
// that never loads. See README, "Stand-ins".
package com.facebook.ads;

import android.content.Context;

/**
 * Lacks the SDK's show() and isAdLoaded(), so nothing here can display.
 */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        config.answerNoFill(this);
    }
}
