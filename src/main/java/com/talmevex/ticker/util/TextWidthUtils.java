/*
 * Estimates text width: characters 1 to 126 count half, all others one, so "abc" gives round(1.5)
 * = 2.
 */
package com.talmevex.ticker.util;

public class TextWidthUtils {
    public static long getDisplayWidth(CharSequence text) {
        double width = 0f;
        for (int i=0; i<text.length(); i++) {
            char c = text.charAt(i);
            width += c > 0 && c < 127 ? 0.5f : 1f;
        }
        return Math.round(width);
    }
}
