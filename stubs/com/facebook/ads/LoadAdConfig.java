// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): the load
// configuration that each ad's buildLoadAdConfig() builds. Loading one answers "no fill": the
// listener gets onError(ad, AdError.NO_FILL), posted to the main thread after loadAd returns. See
// README, "Stand-ins".
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdConfig<L extends AdListener> {
    private final L listener;

    private LoadAdConfig(L listener) {
        this.listener = listener;
    }

    void answerNoFill(Ad ad) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, AdError.NO_FILL));
        }
    }

    /**
     * Only withAdListener; the SDK's load-config builders also take withBid for bidding.
     */
    public static class Builder<L extends AdListener> {
        private L listener;

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig<L> build() {
            return new LoadAdConfig<>(listener);
        }
    }
}
