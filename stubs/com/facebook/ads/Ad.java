// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): what every ad
// is. See README, "Stand-ins".
package com.facebook.ads;

/**
 * Declares nothing; the SDK's Ad declares destroy and getPlacementId.
 */
public interface Ad {
}
