package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Part of the replacement for the tab bar library (not served here): a tab's title view.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
