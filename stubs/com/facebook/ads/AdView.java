// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): a banner view
// that stays empty, since every load answers "no fill". See README, "Stand-ins".
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadAdConfig.Builder<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    /** A load with no listener: the "no fill" answer reaches nobody. */
    public void loadAd() {
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
        config.answerNoFill(this);
    }

    /**
     * Does nothing; the SDK's destroy releases the ad's resources.
     */
    public void destroy() {
    }
}
