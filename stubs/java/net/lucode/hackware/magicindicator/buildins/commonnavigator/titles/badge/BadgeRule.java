package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Part of the replacement for the tab bar library (not served here): a badge's anchor and offset
 * along one axis.
 */
public class BadgeRule {
    final BadgeAnchor anchor;
    final int offset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }
}
