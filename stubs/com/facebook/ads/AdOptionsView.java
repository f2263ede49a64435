// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): the ad-choices
// view, a plain container. See README, "Stand-ins".
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
