package com.thin.downloadmanager;

/**
 * Part of the replacement for the download library (not served here): told of a download's
 * progress and end, on the main thread.
 */
public interface DownloadStatusListenerV1 {
    void onDownloadComplete(DownloadRequest downloadRequest);

    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
