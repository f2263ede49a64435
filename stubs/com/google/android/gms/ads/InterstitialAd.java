// Stand-in for Google Mobile Ads (an ad service, not served here): an interstitial that keeps its
// unit id and listener and never loads: a load ends with no ad and no callback. See README, "Stand-
// ins".
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * Calling this again just replaces the id here, whereas the library throws
     * IllegalStateException once an id is set.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
    }
}
