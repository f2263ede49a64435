// Stand-in for the Facebook Audience Network SDK (an ad service, not served here). No ad network is
// reachable here, so every load ends in NO_FILL. See README, "Stand-ins".
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final String errorMessage;

    /**
     * Drops errorCode, which the SDK's getErrorCode returns.
     */
    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
