package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Part of the replacement for the tab bar library (not served here): holds a badge view, moved by
 * the offsets of its rules.
 */
public class BadgePagerTitleView extends FrameLayout {
    private View badgeView;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule rule) {
        // Ignores the rule's anchor, where the library places the badge against that anchor of the
        // inner title before applying the offset.
        badgeView.setTranslationX(rule.offset);
    }

    public void setYBadgeRule(BadgeRule rule) {
        badgeView.setTranslationY(rule.offset);
    }

    /**
     * This replacement never cancels a badge by itself, so there is nothing to switch.
     */
    public void setAutoCancelBadge(boolean autoCancelBadge) {
    }
}
