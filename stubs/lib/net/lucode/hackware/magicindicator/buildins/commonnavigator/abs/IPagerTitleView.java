/*
 * Stand-in for MagicIndicator's title type (library not served by any registry here): a title
 * view told when its page is selected and when it no longer is.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
