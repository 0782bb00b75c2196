/*
 * One listener is built per grid page with that page's item list. Each click makes a new
 * VodDetailDialog, binds the item at the clicked position and shows it.
 */
package com.zenroza.iptv.channelmenu;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.zenroza.iptv.VodActivity;
import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.view.VodDetailDialog;

import java.util.List;

/**
 * Opens the detail dialog on the clicked movie of one grid page. The dialog reports favourite
 * changes to the given handler.
 */
public class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final VodActivity activity;
	final List<VodItem> items;
	final Handler handler;

	public ChannelItemClickListener(VodActivity activity, List<VodItem> items, Handler handler) {
		this.activity = activity;
		this.items = items;
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// activity serves only as the dialog's context here.
		VodDetailDialog dialog = new VodDetailDialog(activity, handler);
		// position indexes this page's list, so the list must be in the same order as the page's
		// adapter.
		dialog.bindItem(items.get(position));
		dialog.show();
	}
}
