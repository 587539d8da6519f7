package com.thin.downloadmanager;

import android.net.Uri;

/**
 * Part of the replacement for the download library (not served here): what to download, where to,
 * how urgently and whom to tell.
 */
public class DownloadRequest {
    public enum Priority { LOW, NORMAL, HIGH }

    private final Uri uri;
    private Uri destinationUri;
    private Priority priority = Priority.NORMAL;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    private DownloadStatusListenerV1 statusListener;
    int downloadId;

    /**
     * Takes any uri, null too, unlike the library, which throws for null or a scheme other than
     * http or https.
     */
    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Uri getDestinationURI() {
        return destinationUri;
    }

    Uri getUri() {
        return uri;
    }

    Priority getPriority() {
        return priority;
    }

    DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    DownloadStatusListenerV1 getStatusListener() {
        return statusListener;
    }
}
