// Stand-in for Google Mobile Ads (an ad service, not served here). See README, "Stand-ins".
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * Width and height are dropped here, while the library's AdSize keeps them.
     */
    public AdSize(int width, int height) {
    }
}
