// Stand-in for PRDownloader's OnPauseListener (not served here). See README, "Stand-ins".
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
