// Stand-in for Google Mobile Ads (an ad service, not served here): holds the image type of a native
// ad's assets. See README, "Stand-ins".
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
