/*
 * PagerAdapter over a caller-owned map from page index to GridView. A page is added to the
 * container when the pager asks for it and removed when the pager drops it, and each page's key
 * object is its view.
 */
package com.zenroza.iptv.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.Map;

/**
 * Pages of the VOD grid: page index to the GridView shown on that page.
 */
public class GridPagerAdapter extends PagerAdapter {
	private Map<Integer, GridView> views;

	/**
	 * context is not kept, and the map is held as given rather than copied, so after changing it
	 * the caller must call notifyDataSetChanged.
	 */
	public GridPagerAdapter(Context context, Map<Integer, GridView> views) {
		this.views = views;
	}

	public Map<Integer, GridView> getViews() {
		return views;
	}

	@Override
	public int getCount() {
		// Keys must run 0..size-1 without gaps: pages are looked up by position, so a missing key
		// passes null to addView.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
