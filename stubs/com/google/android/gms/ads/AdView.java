// Stand-in for Google Mobile Ads (an ad service, not served here): a banner view that keeps what is
// set on it and stays empty: no ad network is reachable here, so a load ends with no ad and no
// callback. See README, "Stand-ins".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Calling this again just replaces the size here, whereas the library throws
     * IllegalStateException once a size is set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
    }
}
