/*
 * Stand-in for ConvenientBanner 2.0.x's page click listener (library not served by any registry
 * here). position indexes the list handed to ConvenientBanner.setPages.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
