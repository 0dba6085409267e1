/*
 * Stand-in for MagicIndicator's navigator type (library not served by any registry here): what a
 * MagicIndicator hands the pager's moves to.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
