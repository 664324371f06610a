/*
 * Stand-in for the youth banner 1.x library (not the library itself): the click callback of a
 * banner page.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
