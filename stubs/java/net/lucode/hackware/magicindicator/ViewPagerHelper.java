package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Part of the replacement for the tab bar library (not served here): keeps the selected tab and
 * the pager's page in step.
 */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        // Forwards only page selection; the library also forwards scroll progress and scroll
        // state.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        indicator.onPageSelected(pager.getCurrentItem());
    }
}
