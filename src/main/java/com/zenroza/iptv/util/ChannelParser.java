/*
 * Turns a JSON reply that holds a "tv_channel" array into a list of ChannelDetail, one per array
 * entry, and tags each with the given category. A missing key or bad JSON discards the whole list
 * and returns null, never a partial list.
 */
package com.zenroza.iptv.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenroza.iptv.model.ChannelDetail;

public class ChannelParser {
	
	public static List parseChannels(String json, String category)
	{
		List list = new ArrayList();
		
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray jsonArray = obj.getJSONArray("tv_channel");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				ChannelDetail cd = new ChannelDetail();
				JSONObject tv =jsonArray.getJSONObject(i);
				// Keys are copied into the setters as written, for example caption into setImg and
				// id into setName.
				cd.setImg(tv.getString("caption"));
				cd.setServer(tv.getString("icon_url"));
				cd.setName(tv.getString("id"));
				cd.setColumnId(tv.getString("num_future_epg_days"));
				cd.setFilmId(tv.getString("num_past_epg_days"));
				cd.setIcon(tv.getString("number"));
				cd.setVodId(category);
				cd.setChannelId(tv.getString("streaming_url"));
				// Only the first category counts. An empty tv_categories array throws, and the
				// parse returns null.
				cd.setType(tv.getJSONArray("tv_categories").getJSONObject(0).getString("tv_category_id"));
				list.add(cd);
			}
			
		} catch (JSONException e) {
			Log.d("iptv", "json");
			e.printStackTrace();
			return null;
		}
		
		return list;
	}
}
