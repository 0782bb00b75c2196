/*
 * Builds VodActivity's category tab bar from a what 200 reply. The XML body is parsed into
 * ChannelInfo categories, and Favorite and History entries are appended to that same list, which
 * becomes activity.items. One gallery_item tab is inflated per entry, tagged with its index and
 * given the shared click listener. Afterwards either the first category's channel list loads or
 * the first tab's click runs. Any other code shows a request failure and hides loading.
 */
package com.zenroza.iptv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenroza.iptv.bean.ChannelInfo;
import com.zenroza.iptv.util.AppLog;
import com.zenroza.iptv.util.SaxXmlParser;

import java.util.List;

class VodCategoryHandler extends Handler {
    final VodActivity activity;
    VodCategoryHandler(VodActivity a) { this.activity = a; }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 200) {
            Bundle bundle = msg.getData();
            String data = bundle.getString("data");

            List<ChannelInfo> categoryList = SaxXmlParser.parseCategories(
                    data, false, activity.pendingUrl);
            AppLog.log(activity.logTag, "DataHandler  categoryList size: "
                    + categoryList.size());
            ChannelInfo info = new ChannelInfo();
            info.setTitle("Favorite");
            ChannelInfo infoHistory = new ChannelInfo();
            infoHistory.setTitle("History");

            // items and categoryList are one list object, so the two adds below also grow
            // categoryList. The loop therefore makes tabs for Favorite and History too, e.g. 3
            // parsed categories give 5 tabs, and the size check below treats 2 as no parsed
            // categories.
            activity.items = categoryList;
            activity.items.add(info);
            activity.items.add(infoHistory);
            LayoutInflater inflater = LayoutInflater.from(activity.hostContext);
            for (int i = 0; i < categoryList.size(); i++) {
                View tabView = inflater.inflate(R.layout.gallery_item, null);
                TextView tv = (TextView) tabView
                        .findViewById(R.id.tv_gallery_title);
                tv.setText(categoryList.get(i).getTitle());
                tv.setTag(i);
                tv.setOnClickListener(activity.clickListener);
                activity.pageBar.addView(tabView);
                // The first tab takes focus and the selected colour. It becomes selectedTab, which
                // the click listener later resets.
                if (i == 0) {
                    tv.requestFocus();
                    activity.selectedTab = tv;
                    activity.selectedTab.setTextColor(activity.getResources()
                            .getColorStateList(
                                    R.drawable.bg_text_color_sv));
                }
            }
            // If the parser returned no categories, index 0 is Favorite, which its tab loads.
            if (categoryList.size() > 2)
                activity.loadChannelList((activity.items.get(0)).getRemark());// 每次加載首個頻道的頁面
            else
                activity.selectedTab.performClick();
        } else {

            Log.e(activity.logTag, "categoryList == null");
            activity.showEmptyText(R.string.address_request_failed);
            activity.hideLoading();
        }
    }
}
