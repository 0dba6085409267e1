/*
 * Stand-in for ConvenientBanner 2.0.x's Holder (library not served by any registry here), written
 * from the app's MainBannerAdapter: makes one banner page's view, then fills it with its item.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
