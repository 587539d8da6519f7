package com.bumptech.glide.c;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * A factory class that determines what concrete {@link c} to return based on
 * whether or not the application has the {@link android.Manifest.permission#ACCESS_NETWORK_STATE} permission.
 */
public class f implements d {
    @Override
    public c a(Context context, c.a_2 listener) {
        // The permission is checked on every call, so the choice reflects the state at that
        // moment.
        final int res = android.support.v4.a.a_2.b(context, "android.permission.ACCESS_NETWORK_STATE");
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

        // Returns e only when ACCESS_NETWORK_STATE is granted; otherwise returns j.
        return hasPermission ? new e(context, listener) : new j();
    }
}
