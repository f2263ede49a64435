// Stand-in for PRDownloader (not served here); it does the real work: see DownloadRequest and
// README, "Stand-ins".
package com.downloader;

import android.content.Context;
import com.downloader.request.DownloadRequestBuilder;

public final class PRDownloader {
    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {}

    /**
     * The context goes unused here, unlike PRDownloader, whose initialize keeps it.
     */
    public static void initialize(Context context, PRDownloaderConfig config) {
        PRDownloader.config = config;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName, config);
    }
}
