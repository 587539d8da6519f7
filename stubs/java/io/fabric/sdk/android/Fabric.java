package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash-reporting service (not rebuilt): starting it with its kits does nothing.
 */
public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        // Returns a new instance on every call, where the library keeps and returns one shared
        // instance.
        return new Fabric();
    }
}
