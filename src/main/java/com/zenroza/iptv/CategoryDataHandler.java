package com.zenroza.iptv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenroza.iptv.adapter.CategoryAdapter;
import com.zenroza.iptv.util.SaxXmlParser;

class CategoryDataHandler extends Handler {
	final LiveCategorysActivity activity;

	CategoryDataHandler(LiveCategorysActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 200) {
			String jsonString = msg.getData().getString("data");
			activity.favorites = SaxXmlParser.parseCategories(jsonString, true, activity.epgUrl);

			CategoryAdapter adapter = new CategoryAdapter(
					activity.getApplicationContext());
			// favorites must not be null here; an empty result shows the failure text instead of
			// the grid.
			if (activity.favorites.size() <= 0) {
				activity.failedText.setVisibility(View.VISIBLE);
			} else {
				adapter.setCategories(activity.favorites);
				activity.categoryGrid.setAdapter(adapter);
			}

		} else {
			activity.failedText.setVisibility(View.VISIBLE);
		}

		// The loading animation stops on every outcome.
		activity.stopLoadingAnim();
	}
	
}
