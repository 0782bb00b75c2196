/*
 * Receives the category download result on the handler's thread, parses the XML into the
 * activity's categories list and binds it to the grid through a new CategoryAdapter, or reveals
 * the failure text.
 */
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
		// Only message 200 carries XML under the "data" key; any other code is treated as a
		// failure.
		if (msg.what == 200) {
			String xml = msg.getData().getString("data");
			activity.categories = SaxXmlParser.parseCategories(xml, true, activity.epgUrl);

			CategoryAdapter adapter = new CategoryAdapter(
					activity.getApplicationContext());
			// categories must not be null here; an empty result shows the failure text instead of
			// the grid.
			if (activity.categories.size() <= 0) {
				activity.failedText.setVisibility(View.VISIBLE);
			} else {
				adapter.setCategories(activity.categories);
				activity.categoryGrid.setAdapter(adapter);
			}

		} else {
			activity.failedText.setVisibility(View.VISIBLE);
		}

		// The loading animation stops on every path, whether the load succeeded or failed.
		activity.stopLoadingAnim();
	}
	
}
