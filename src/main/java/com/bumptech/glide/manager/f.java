package com.bumptech.glide.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * A factory class that determines what concrete {@link ConnectivityMonitor} to return based on
 * whether or not the application has the {@link android.Manifest.permission#ACCESS_NETWORK_STATE} permission.
 */
public class f implements ConnectivityMonitorFactory {
    @Override
    public ConnectivityMonitor build(Context context, ConnectivityMonitor.ConnectivityListener listener) {
        // The permission is checked on every call, so the choice reflects the state at that
        // moment.
        final int res = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE");
        final boolean hasPermission = res == PackageManager.PERMISSION_GRANTED;

        // The message is written only when the ConnectivityMonitor tag is enabled at DEBUG.
        if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
            final String logMessage;
            if (hasPermission) {
                logMessage = "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor";
            } else {
                logMessage = "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor";
            }
            Log.d("ConnectivityMonitor", logMessage);
        }

        // Returns DefaultConnectivityMonitor only when ACCESS_NETWORK_STATE is granted; otherwise
        // NullConnectivityMonitor.
        return hasPermission ? new DefaultConnectivityMonitor(context, listener) : new NullConnectivityMonitor();
    }
}
