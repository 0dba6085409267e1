/*
 * Stand-in for MagicIndicator's indicator type (library not served by any registry here): a view
 * laid over the titles that marks the current one.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The title views, in order, once they have been laid out. */
    void onTitlesLaidOut(List<View> titles);

    /** The pager shows position, moved positionOffset (0..1) of the way to the next page. */
    void onPageScrolled(int position, float positionOffset);
}
