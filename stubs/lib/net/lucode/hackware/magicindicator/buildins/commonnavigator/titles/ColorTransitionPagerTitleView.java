/*
 * Stand-in for MagicIndicator's ColorTransitionPagerTitleView (library not served by any registry
 * here): in this stand-in the colour switches at selection, as in SimplePagerTitleView.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
