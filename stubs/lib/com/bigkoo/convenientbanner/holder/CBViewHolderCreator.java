/*
 * Stand-in for ConvenientBanner 2.0.x's holder creator (library not served by any registry here).
 * The type is left unbounded: the app overrides it raw, returning Object, and as
 * CBViewHolderCreator<MainBannerAdapter>.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
