/*
 * Handles taps on category tabs in VodActivity's page bar. The tapped TextView becomes the
 * selected tab, and its tag indexes activity.items. The last entry, History, loads (1, 1) data in
 * state 7 and the one before it, Favorite, loads (1, 2) data in state 6; both turn the search
 * button into a clear button. Any other entry restores the search button, enters state 8 and loads
 * that category's channel list by its remark.
 */
package com.zenroza.iptv;

import android.view.View;
import android.widget.TextView;

import com.zenroza.iptv.util.AppLog;

class VodCategoryClickListener implements View.OnClickListener {
    final VodActivity activity;
    VodCategoryClickListener(VodActivity a) { this.activity = a; }

    @Override
    public void onClick(View v) {
        // The previous tab reverts to the normal colour before the clicked one takes the selected
        // colour. selectedTab must already be set by VodCategoryHandler.
        activity.selectedTab.setTextColor(activity.getResources()
                .getColorStateList(
                        R.drawable.bg_text_color));
        activity.selectedTab = (TextView) v;
        activity.selectedTab.setTextColor(activity.getResources()
                .getColorStateList(
                        R.drawable.bg_text_color_sv));
        // The tag holds the tab's index, set by VodCategoryHandler. The log call below reads items
        // before the null and bounds checks, so items must already be filled.
        int id = (Integer) v.getTag();
        AppLog.log(activity.logTag, "title onclick : "
                + activity.items.get(id).getTitle());

        if (activity.items != null && activity.items.size() > 0) {
            if (id < activity.items.size()) {
                if (id == activity.items.size() - 1) {
                    activity.searchText.setText(R.string.clear_all);
                    activity.searchIcon
                            .setBackgroundResource(R.drawable.icon_clear_focus);
                    activity.state = 7;
                    activity.loadVodData(1, 1);
                } else if (id == activity.items.size() - 2) {
                    activity.searchText.setText(R.string.clear_all);
                    activity.searchIcon
                            .setBackgroundResource(R.drawable.icon_clear_focus);
                    activity.state = 6;
                    activity.loadVodData(1, 2);
                } else {
                    activity.searchText.setText(R.string.search);
                    activity.searchIcon
                            .setBackgroundResource(R.drawable.icon_search);
                    activity.state = 8;
                    activity.loadChannelList(activity.items.get(id)
                            .getRemark());
                }
            }
        }
    }
}
