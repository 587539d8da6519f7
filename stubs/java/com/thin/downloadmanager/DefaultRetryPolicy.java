package com.thin.downloadmanager;

/**
 * Part of the replacement for the download library (not served here): how many times a failed
 * download is tried again.
 */
public class DefaultRetryPolicy {
    private final int maxRetries;

    public DefaultRetryPolicy() {
        this(1);
    }

    public DefaultRetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
