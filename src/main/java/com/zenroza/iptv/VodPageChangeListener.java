/*
 * Keeps VodActivity in step with the pager. Each selected page updates the direction, currentPage,
 * page buttons, grid contents and a 1-based page label.
 */
package com.zenroza.iptv;

import android.support.v4.view.ViewPager;

class VodPageChangeListener implements ViewPager.OnPageChangeListener {
    final VodActivity activity;
    VodPageChangeListener(VodActivity a) { this.activity = a; }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        activity.setDirection(arg0);
        activity.currentPage = arg0;

        activity.updatePageButtons();
        activity.showGridPage(activity.vodList, activity.currentPage);

        // Both branches pass arg0 + 1, so page 0 shows 1 and page 4 shows 5.
        if (arg0 == 0) {
            activity.updatePageText(1);
        } else {
            activity.updatePageText(arg0 + 1);
        }
    }
}
