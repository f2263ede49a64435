// Stand-in for PRDownloader's OnCancelListener (not served here). See README, "Stand-ins".
package com.downloader;

public interface OnCancelListener {
    /**
     * Default and empty here; PRDownloader's onCancel is abstract.
     */
    default void onCancel() {}
}
