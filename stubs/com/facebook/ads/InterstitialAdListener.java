// Stand-in for the Facebook Audience Network SDK (an ad service, not served here). See README,
// "Stand-ins".
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
