// Stand-in for the Facebook Audience Network SDK (an ad service, not served here). See README,
// "Stand-ins".
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    /**
     * Keeps neither size, though the SDK's AdSize returns them through getWidth and getHeight.
     */
    public AdSize(int width, int height) {
    }
}
