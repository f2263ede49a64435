// Stand-in for PRDownloader's OnProgressListener (not served here). See README, "Stand-ins".
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
