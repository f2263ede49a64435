// Stand-in for PRDownloader's OnDownloadListener (not served here). See README, "Stand-ins".
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
