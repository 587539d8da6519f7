package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * Part of the replacement for the tab bar library (not served here): a view that marks the
 * selected tab.
 */
public interface IPagerIndicator {
    /**
     * The library's indicator gets page indexes and tab bounds instead of the title view.
     */
    void onPageSelected(View selectedTitle);
}
