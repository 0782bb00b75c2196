/*
 * Opens LiveActivity for the clicked grid cell, passing the matching ChannelInfo from the
 * activity's categories list as the serializable "category" extra.
 */
package com.zenroza.iptv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenroza.iptv.bean.ChannelInfo;
import com.umeng.analytics.MobclickAgent;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final LiveCategorysActivity activity;

	CategoryItemClickListener(LiveCategorysActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The intent and bundle are built up front but are used only once the position and the
		// entry pass the checks below.
		Intent intent = new Intent(activity, LiveActivity.class);
		Bundle bundle = new Bundle();
		// Clicks past the end of categories, or on a null entry, do nothing.
		if (activity.categories != null && activity.categories.size() > 0 && position < activity.categories.size()) {
			ChannelInfo channelInfo = activity.categories.get(position);
			if (channelInfo != null) {
				// The analytics event is sent only when a launch really happens, so ignored clicks
				// are not counted.
				MobclickAgent.onEvent(activity.getApplicationContext(), "live");
				bundle.putSerializable("category", channelInfo);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
	}
	
}
