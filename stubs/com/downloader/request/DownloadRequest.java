// Stand-in for PRDownloader's DownloadRequest (not served here). It does the real work: start
// downloads the url with HttpURLConnection and the configured timeouts on a background thread into
// dirPath/fileName (making the folder), and calls the listeners on the main thread:
// onStartOrResume, onProgress with the bytes so far and the total, then onDownloadComplete, or
// onError for an HTTP status of 400 or more, a body shorter than its length, or an IOException. It
// removes nothing on error; the caller does. There is no pause or cancel. See README, "Stand-ins".
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    /**
     * Ids count up from 1 per request, while PRDownloader derives the id from url, folder and file
     * name, so repeating a download there repeats its id.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final PRDownloaderConfig config;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName, PRDownloaderConfig config) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.config = config;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        int id = nextId.getAndIncrement();
        new Thread(() -> run(listener), "download-" + id).start();
        return id;
    }

    private void run(OnDownloadListener listener) {
        if (onStartOrResumeListener != null) mainHandler.post(onStartOrResumeListener::onStartOrResume);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            try {
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                File dir = new File(dirPath);
                dir.mkdirs();
                // Bytes go straight into the final file name, so a broken download leaves a
                // partial file under it; PRDownloader writes to a temporary file and renames it on
                // completion.
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        Progress progress = new Progress(done, total);
                        if (onProgressListener != null) mainHandler.post(() -> onProgressListener.onProgress(progress));
                    }
                    if (total >= 0 && done < total) throw new IOException("ended after " + done + " of " + total + " bytes");
                }
            } finally {
                connection.disconnect();
            }
            mainHandler.post(listener::onDownloadComplete);
        } catch (IOException e) {
            mainHandler.post(() -> listener.onError(new Error()));
        }
    }
}
