package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/**
 * Part of the replacement for the tab bar library (not served here).
 */
public class UIUtil {
    public static int dip2px(Context context, double dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
