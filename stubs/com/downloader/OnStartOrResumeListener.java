// Stand-in for PRDownloader's OnStartOrResumeListener (not served here). See README, "Stand-ins".
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
