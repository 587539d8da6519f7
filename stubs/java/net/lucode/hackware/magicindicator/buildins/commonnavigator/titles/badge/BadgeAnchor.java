package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Part of the replacement for the tab bar library (not served here): what a badge is placed
 * against.
 */
public enum BadgeAnchor {
    CONTENT_LEFT, CONTENT_TOP, CONTENT_RIGHT, CONTENT_BOTTOM, CENTER_X
}
