// Stand-in for Google Mobile Ads (an ad service, not served here): a request with nothing in it.
// See README, "Stand-ins".
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
