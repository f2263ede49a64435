// Stand-in for PRDownloader's DownloadRequestBuilder (not served here). See README, "Stand-ins".
package com.downloader.request;

import com.downloader.PRDownloaderConfig;

/**
 * Only build(); PRDownloader's builder also takes headers, tags, priority.
 */
public class DownloadRequestBuilder {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final PRDownloaderConfig config;

    public DownloadRequestBuilder(String url, String dirPath, String fileName, PRDownloaderConfig config) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.config = config;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName, config);
    }
}
