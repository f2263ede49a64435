// Stand-in for the Facebook Audience Network SDK (an ad service, not served here). See README,
// "Stand-ins".
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
