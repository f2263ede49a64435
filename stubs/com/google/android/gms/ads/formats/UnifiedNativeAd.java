// Stand-in for Google Mobile Ads (an ad service, not served here): a loaded native ad's assets. The
// stand-in loads none; whoever hands one in implements it. See README, "Stand-ins".
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();
}
