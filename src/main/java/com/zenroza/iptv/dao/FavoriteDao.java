/*
 * Keeps favorites, watch history and play progress for VOD and live items in a local SQLite
 * database, plus a separate special-favorites table and a cached table of live channels. Writes go
 * through the FavoriteDbHelper database, while most favorite lookups go through a ContentResolver
 * query on a content URI. The special and live tables are read straight from the helper. A VodItem
 * is flattened to one row using only its first episode, and that episode's logo value is stored as
 * vodid, the key most lookups use. The category_type and action_type columns tell entry kinds
 * apart; most methods close the database or helper before returning.
 */
package com.zenroza.iptv.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zenroza.iptv.bean.StreamInfo;
import com.zenroza.iptv.bean.VodItem;
import com.zenroza.iptv.model.ChannelDetail;
import com.zenroza.iptv.model.FavoriteDbHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDao {
	/**
	 * Log tag used by the timing and existence logs; the removeFavorite logs use their own literal
	 * tag instead.
	 */
	private String tag = "DbDao";
	/**
	 * Source of every direct database handle; the special and live methods close the helper itself
	 * in their finally blocks, and the favorite methods close the handle they got.
	 */
	private FavoriteDbHelper dbHelper;
	/**
	 * Needed only to obtain a ContentResolver for the provider-based queries.
	 */
	private Context context;

	public FavoriteDao(Context context) {
		this.context=context;
		// The helper is built once per DAO, so every method of one instance shares the same helper
		// and its open or closed state.
		dbHelper = new FavoriteDbHelper(context,null,null,0);
	}

	/**
	 * 添加电影收藏(只添加第一集)
	 * 
	 * @param channels
	 */
	public synchronized void addMovies(List channels) {
		// Adds each movie as a category 1, action 0 row with progress 0, unless a category 1 row
		// for its first-episode id already exists. Items with no episodes are skipped. For
		// example, given three movies where only the second is already stored, two rows are
		// inserted. Two items in one call with the same first-episode id are both inserted,
		// because the existing-id list is built before the loop.
		Log.e(tag, "addMovies()......channelList.size()=" + channels.size());
		// Collected before the write transaction starts, since collectVodIds runs one provider
		// query per item.
		List<String> vodIds = collectVodIds(channels);
		long t1 = System.currentTimeMillis();
		if (channels != null && channels.size() > 0) {
			// All inserts share one transaction, so they commit together. Any exception inside the
			// loop is swallowed and leaves the transaction unmarked, so every insert of this call
			// rolls back.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction(); // 手动设置开始事务
			try {
				for (int i = 0; i < channels.size(); i++) {
					VodItem channel = (VodItem) channels.get(i);
					if (channel.getEpisodes().size() > 0) {
						ContentValues cv = new ContentValues();
						cv.put("name", channel.getName());
						cv.put("icon", channel.getDirector());
						cv.put("img", channel.getActors());
						cv.put("server", channel.getEpisodes().get(0).getReferer());
						cv.put("filmid", channel.getEpisodes().get(0).getEpg());
						cv.put("columnid", channel.getEpisodes().get(0).getGroup());
						cv.put("channelid", channel.getEpisodes().get(0).getName());
						cv.put("vodid", channel.getEpisodes().get(0).getLogo());
						cv.put("language", channel.getArea());
						cv.put("area", channel.getYear());
						cv.put("year", channel.getGenre());
						cv.put("type", channel.getScore());
						cv.put("time", channel.getUpdateTime());
						cv.put("director", channel.getLanguage());
						cv.put("starring", channel.getRuntime());
						cv.put("memo", channel.getSummary());
						cv.put("category_type", String.valueOf(1));
						cv.put("action_type", String.valueOf(0));
						cv.put("current", String.valueOf(0));
						if(!vodIds.contains((channel.getEpisodes().get(0).getLogo())))
							db.insert("victor_fav", null, cv);
					}
				}
				// 设置事务标志为成功，当结束事务时就会提交事务
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction(); // 处理完成
				db.close();
			}
		}
		long t2 = System.currentTimeMillis();
		Log.e(tag, "insert time=" + (t2 - t1));
	}

	// collects the vod ids of the given movies that are already stored as movie favorites
	private List collectVodIds(List channels){
		// Runs isMovieFavorite for each item, so an item counts as already stored if any category
		// 1 row has its id, whatever its action type.
		List<String> vodIds = new ArrayList<String>();
		if (channels != null && channels.size() > 0) {
			for (int i = 0; i < channels.size(); i++) {
				VodItem channel = (VodItem) channels.get(i);
				if(isMovieFavorite(channel)){
					if (channel.getEpisodes().size() > 0) {
						vodIds.add((channel.getEpisodes().get(0).getLogo()));
					}	
				}
			}
		}
		return vodIds;
	}

	/**
	 * addFavAndHistory
	 * 
	 * @param channel
	 */
	public void addFavorite(VodItem channel, int vodCategoryType,
			int vodActionType,int flag,String type) {
		// Inserts one row only when no row with the same first-episode id, category and action
		// type exists. The type argument goes into live_type, which getFavorites and
		// getLiveFavorites later filter on. Unlike addMovies, this is not synchronized, so two
		// concurrent calls can both pass the existence check.
		Log.e(tag, "addFavAndHistory()......");
		boolean isExist = isFavorite(channel, vodCategoryType, vodActionType);
		if (!isExist) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// An item with no episodes is never stored, because vodid and the other episode
			// columns come from episode 0.
			if (channel.getEpisodes().size() > 0) {
				try {
					ContentValues cv = new ContentValues();
					cv.put("name", channel.getName());
					cv.put("icon", channel.getDirector());
					cv.put("img", channel.getActors());
					cv.put("server", channel.getEpisodes().get(0).getReferer());
					cv.put("filmid", channel.getEpisodes().get(0).getEpg());
					cv.put("columnid", channel.getEpisodes().get(0).getGroup());
					cv.put("channelid", channel.getEpisodes().get(0).getName());
					cv.put("vodid", channel.getEpisodes().get(0).getLogo());
					cv.put("language", channel.getArea());
					cv.put("area", channel.getYear());
					cv.put("year", channel.getGenre());
					cv.put("type", channel.getScore());
					cv.put("time", channel.getUpdateTime());
					cv.put("director", channel.getLanguage());
					cv.put("starring", channel.getRuntime());
					cv.put("memo", channel.getSummary());
					cv.put("category_type", String.valueOf(vodCategoryType));
					cv.put("action_type", String.valueOf(vodActionType));
					// Progress starts out equal to the action type, not 0 as in addMovies.
					cv.put("current", String.valueOf(vodActionType));
					cv.put("live_type",type);

					db.insert("victor_fav", null, cv);
				} catch (Exception e) {
				} finally {
					db.close();
				}
			}
		} else {
			Log.e(tag, "db is exist this channel");
		}
	}
	/**
	 * removeFavorite
	 */
	public void removeFavorite(VodItem channel) {
		// Deletes only rows with action_type 2 for this first-episode id, in any category, so rows
		// with other action types for the same item are kept.
		if (channel.getEpisodes().size() > 0) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			try {
				String vodid = channel.getEpisodes().get(0).getLogo();
				Log.d("mira", "vodid=" + vodid);
				db.delete("victor_fav", "vodid = ? and action_type=?",new String[] { vodid, "2" });
			} catch (Exception e) {
				Log.d("mira", "exception");
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
	}
	/**
	 * delete fav and history entries by vodCategoryType and vodActionType
	 * 
	 * @param vodCategoryType
	 * @param vodActionType
	 */
	public void deleteFavorites(int vodCategoryType, int vodActionType) {
		// Clears every row of one category and action pair, whatever its live_type, so it removes
		// more than deleteLiveFavorites does for the same pair.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			db.delete("victor_fav",
					"category_type = ? and action_type=?", new String[] {
							String.valueOf(vodCategoryType),
							String.valueOf(vodActionType) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	/**
	 * Same as deleteFavorites but limited to one live_type; rows whose live_type is NULL never
	 * match the equality test and survive.
	 */
	public void deleteLiveFavorites(int vodCategoryType, int vodActionType,String type){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			db.delete("victor_fav",
					"category_type = ? and action_type=? and live_type=?", new String[] {
							String.valueOf(vodCategoryType),
							String.valueOf(vodActionType),type });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}	
	}

	/**
	 * search fav and history entries by key
	 * 
	 * @param key
	 */
	public List searchFavorites(String key) {
		// Searches only action_type 0 rows, in any category, whose name contains the key anywhere.
		// An empty or null key returns an empty list without querying. The key is placed inside
		// the LIKE pattern as is, so a percent sign or underscore in it acts as a wildcard.
		List list = new ArrayList();
		if (TextUtils.isEmpty(key) == false) {
			Uri uri = Uri.parse("content://content.victor.mycontent/user");
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(uri, new String[] { "name", "icon","img", "server", "filmid", "columnid", "channelid", "vodid", "language",
					"area", "year", "type", "time", "director", "starring", "memo","current" }, "action_type = ? and name like ?",
					new String[] { String.valueOf(0),"%"+key+"%" }, null);
			// The cursor is walked by absolute position, so results keep the provider's order; the
			// stored progress goes into playUrl.
			if (cursor.getCount() > 0) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					int id = cursor.getColumnIndex("name");
					int columnindex = cursor.getColumnIndex("icon");
					int imgindex = cursor.getColumnIndex("img");
					int serverindex = cursor.getColumnIndex("server");
					int filmidindex = cursor.getColumnIndex("filmid");
					int columnidindex = cursor.getColumnIndex("columnid");
					int channelidindex = cursor.getColumnIndex("channelid");
					int vodidindex = cursor.getColumnIndex("vodid");
					int languageindex = cursor.getColumnIndex("language");
					int areaindex = cursor.getColumnIndex("area");
					int yearindex = cursor.getColumnIndex("year");
					int typeindex = cursor.getColumnIndex("type");
					int timeindex = cursor.getColumnIndex("time");
					int directorindex = cursor.getColumnIndex("director");
					int starringindex = cursor.getColumnIndex("starring");
					int memoindex = cursor.getColumnIndex("memo");
					int currentIndex = cursor.getColumnIndex("current");
					String name = cursor.getString(id);
					String icon = cursor.getString(columnindex);
					String img = cursor.getString(imgindex);
					String server = cursor.getString(serverindex);
					String filmid = cursor.getString(filmidindex);
					String columnid = cursor.getString(columnidindex);
					String channelid = cursor.getString(channelidindex);
					String vodid = cursor.getString(vodidindex);
					String language = cursor.getString(languageindex);
					String area = cursor.getString(areaindex);
					String year = cursor.getString(yearindex);
					String type = cursor.getString(typeindex);
					String time = cursor.getString(timeindex);
					String director = cursor.getString(directorindex);
					String starring = cursor.getString(starringindex);
					String memo = cursor.getString(memoindex);
					String current=cursor.getString(currentIndex);
					// Rebuilds a one-episode item from the stored first episode. The read mapping
					// is the exact inverse of the write mapping in addFavorite and addMovies.
					List episodes = new ArrayList();
					StreamInfo streamInfo = new StreamInfo();
					streamInfo.setReferer(server);
					streamInfo.setEpg(filmid);
					streamInfo.setGroup(columnid);
					streamInfo.setName(channelid);
					streamInfo.setLogo(vodid);
					episodes.add(streamInfo);
					VodItem vodItem = new VodItem();
					vodItem.setName(name);
					vodItem.setDirector(icon);
					vodItem.setActors(img);
					vodItem.setArea(language);
					vodItem.setYear(area);
					vodItem.setGenre(year);
					vodItem.setScore(type);
					vodItem.setUpdateTime(time);
					vodItem.setLanguage(director);
					vodItem.setRuntime(starring);
					vodItem.setSummary(memo);
					vodItem.setPlayUrl(current);
					vodItem.setEpisodes(episodes);
					list.add(vodItem);
				}
			}else
				Log.e(tag, "search result is null!");
			cursor.close();
		}
		return list;
	}
	/**
	 * In SQL, "live_type != ?" is not true for NULL, so rows without a live_type (for example
	 * those from addMovies) are excluded along with "vod" rows.
	 */
	public List getLiveFavorites(int vodCategoryType, int vodActionType){
		// Returns rows of one category and action pair whose live_type is set and not "vod".
		// Unlike getFavorites, this does not check the cursor for null before reading it.
		List list = new ArrayList();
		Uri uri = Uri.parse("content://content.victor.mycontent/user");
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, new String[] { "name", "icon","img", "server", "filmid", "columnid", "channelid", "vodid", "language",
				"area", "year", "type", "time", "director", "starring", "memo","current" }, "category_type = ? and action_type = ? and live_type != ?",
				new String[] { String.valueOf(vodCategoryType),
						String.valueOf(vodActionType),"vod" }, null);
		if (cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				int id = cursor.getColumnIndex("name");
				int columnindex = cursor.getColumnIndex("icon");
				int imgindex = cursor.getColumnIndex("img");
				int serverindex = cursor.getColumnIndex("server");
				int filmidindex = cursor.getColumnIndex("filmid");
				int columnidindex = cursor.getColumnIndex("columnid");
				int channelidindex = cursor.getColumnIndex("channelid");
				int vodidindex = cursor.getColumnIndex("vodid");
				int languageindex = cursor.getColumnIndex("language");
				int areaindex = cursor.getColumnIndex("area");
				int yearindex = cursor.getColumnIndex("year");
				int typeindex = cursor.getColumnIndex("type");
				int timeindex = cursor.getColumnIndex("time");
				int directorindex = cursor.getColumnIndex("director");
				int starringindex = cursor.getColumnIndex("starring");
				int memoindex = cursor.getColumnIndex("memo");
				int currentIndex = cursor.getColumnIndex("current");
				String name = cursor.getString(id);
				String icon = cursor.getString(columnindex);
				String img = cursor.getString(imgindex);
				String server = cursor.getString(serverindex);
				String filmid = cursor.getString(filmidindex);
				String columnid = cursor.getString(columnidindex);
				String channelid = cursor.getString(channelidindex);
				String vodid = cursor.getString(vodidindex);
				String language = cursor.getString(languageindex);
				String area = cursor.getString(areaindex);
				String year = cursor.getString(yearindex);
				String type = cursor.getString(typeindex);
				String time = cursor.getString(timeindex);
				String director = cursor.getString(directorindex);
				String starring = cursor.getString(starringindex);
				String memo = cursor.getString(memoindex);
				String current=cursor.getString(currentIndex);
				List episodes = new ArrayList();
				StreamInfo streamInfo = new StreamInfo();
				streamInfo.setReferer(server);
				streamInfo.setEpg(filmid);
				streamInfo.setGroup(columnid);
				streamInfo.setName(channelid);
				streamInfo.setLogo(vodid);
				episodes.add(streamInfo);
				VodItem vodItem = new VodItem();
				vodItem.setName(name);
				vodItem.setDirector(icon);
				vodItem.setActors(img);
				vodItem.setArea(language);
				vodItem.setYear(area);
				vodItem.setGenre(year);
				vodItem.setScore(type);
				vodItem.setUpdateTime(time);
				vodItem.setLanguage(director);
				vodItem.setRuntime(starring);
				vodItem.setSummary(memo);
				vodItem.setPlayUrl(current);
				vodItem.setEpisodes(episodes);
				// Flag records the 1-based position in the result, so the first row gets 1 and the
				// third gets 3.
				vodItem.setFlag(i+1);
				list.add(vodItem);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns rows of one category and action pair with exactly this live_type, each rebuilt as a
	 * one-episode item in the same way as searchFavorites. A null cursor gives an empty list.
	 */
	public List getFavorites(int vodCategoryType, int vodActionType,String type) {
		List list = new ArrayList();
		Uri uri = Uri.parse("content://content.victor.mycontent/user");
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, new String[] { "name", "icon",
				"img", "server", "filmid", "columnid", "channelid", "vodid",
				"language", "area", "year", "type", "time", "director",
				"starring", "memo","current" }, "category_type = ? and action_type = ? and live_type = ?", new String[] {
				String.valueOf(vodCategoryType), String.valueOf(vodActionType),type }, null);
		if (cursor != null&&cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				int id = cursor.getColumnIndex("name");
				int columnindex = cursor.getColumnIndex("icon");
				int imgindex = cursor.getColumnIndex("img");
				int serverindex = cursor.getColumnIndex("server");
				int filmidindex = cursor.getColumnIndex("filmid");
				int columnidindex = cursor.getColumnIndex("columnid");
				int channelidindex = cursor.getColumnIndex("channelid");
				int vodidindex = cursor.getColumnIndex("vodid");
				int languageindex = cursor.getColumnIndex("language");
				int areaindex = cursor.getColumnIndex("area");
				int yearindex = cursor.getColumnIndex("year");
				int typeindex = cursor.getColumnIndex("type");
				int timeindex = cursor.getColumnIndex("time");
				int directorindex = cursor.getColumnIndex("director");
				int starringindex = cursor.getColumnIndex("starring");
				int memoindex = cursor.getColumnIndex("memo");
				int currentIndex = cursor.getColumnIndex("current");
				String name = cursor.getString(id);
				String icon = cursor.getString(columnindex);
				String img = cursor.getString(imgindex);
				String server = cursor.getString(serverindex);
				String filmid = cursor.getString(filmidindex);
				String columnid = cursor.getString(columnidindex);
				String channelid = cursor.getString(channelidindex);
				String vodid = cursor.getString(vodidindex);
				String language = cursor.getString(languageindex);
				String area = cursor.getString(areaindex);
				String year = cursor.getString(yearindex);
				String vodType = cursor.getString(typeindex);
				String time = cursor.getString(timeindex);
				String director = cursor.getString(directorindex);
				String starring = cursor.getString(starringindex);
				String memo = cursor.getString(memoindex);
				String current = cursor.getString(currentIndex);
				List episodes = new ArrayList();
				StreamInfo streamInfo = new StreamInfo();
				streamInfo.setReferer(server);
				streamInfo.setEpg(filmid);
				streamInfo.setGroup(columnid);
				streamInfo.setName(channelid);
				streamInfo.setLogo(vodid);
				episodes.add(streamInfo);
				VodItem vodItem = new VodItem();
				vodItem.setName(name);
				vodItem.setDirector(icon);
				vodItem.setActors(img);
				vodItem.setArea(language);
				vodItem.setYear(area);
				vodItem.setGenre(year);
				vodItem.setScore(vodType);
				vodItem.setUpdateTime(time);
				vodItem.setLanguage(director);
				vodItem.setRuntime(starring);
				vodItem.setSummary(memo);
				vodItem.setPlayUrl(current);
				vodItem.setEpisodes(episodes);
				// As in getLiveFavorites, flag is the 1-based row position, so callers can number
				// entries without counting.
				vodItem.setFlag(i+1);
				list.add(vodItem);
			}
		}
		if (cursor != null)
			cursor.close();
		return list;
	}

	/**
	 * get the saved play progress by the first episode's vod id.
	 * 
	 * @param channel
	 * @return current
	 */
	public int getCurrentProgress(VodItem channel) {
		// Stays 0 when the item is null, has no episodes, or has no row with a non-empty progress
		// value.
		int current = 0;
		if (channel != null && channel.getEpisodes().size() > 0) {
			String vodid = channel.getEpisodes().get(0).getLogo();
			Uri uri = Uri.parse("content://content.victor.mycontent/user");
			String selection = "vodid = ?";
			String[] selectionArgs = { vodid };
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(uri, new String[] { "current" }, selection, selectionArgs, null);
			if (cursor.getCount() > 0) {
				// The id is matched across all categories and action types, so several rows can
				// match; each overwrites current, and the last row in cursor order with a
				// non-empty value wins. A non-numeric stored value makes Integer.parseInt throw a
				// NumberFormatException out of this method.
				for (int i = 0; i < cursor.getCount(); ++i) {
					cursor.moveToPosition(i);
					String column = "current";
					int index = cursor.getColumnIndex(column);
					String strcurrent = cursor.getString(index);
					if (!TextUtils.isEmpty(strcurrent)) {
						current = Integer.parseInt(strcurrent);
					}
				}
			}
			cursor.close();
		}
		Log.e(tag, "selectCurrentProgress()-current=" + current);
		return current;
	}

	/**
	 * update the saved play progress.
	 * 
	 * @param channel
	 * @param progress
	 */
	public void updatePlayProgress(VodItem channel, int progress) {
		Log.e(tag, "updatePlayProgress()-progress=" + progress);
		// Does nothing for a null item or one with no episodes.
		if (channel != null && channel.getEpisodes().size() > 0) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			try {
				String vodid = channel.getEpisodes().get(0).getLogo();
				ContentValues cv = new ContentValues();
				cv.put("current", String.valueOf(progress));
				// Updates every row with this vodid, in any category or action type, so favorite
				// and history rows of one item share a single progress value, which matches how
				// getCurrentProgress reads it back.
				db.update("victor_fav", cv, "vodid=?", new String[] { vodid });
			} catch (Exception e) {

			} finally {
				db.close();
			}
		}
	}

	/**
	 * check is exist this channel in db
	 * 
	 * @param channel
	 * @return
	 */
	public boolean isFavorite(VodItem channel, int vodCategoryType,
			int vodActionType) {
		// Returns false without querying when the item is null, has no episodes, or its
		// first-episode id is empty. A query exception is logged and also yields false.
		String vodid = "";
		boolean isExist = false;
		if (channel != null && channel.getEpisodes().size() > 0) {
			vodid = channel.getEpisodes().get(0).getLogo();
			if (!TextUtils.isEmpty(vodid)) {
				isExist = false;
				Cursor cursor = null;
				try {
					Uri uri = Uri.parse("content://content.victor.mycontent/user");
	                ContentResolver resolver = context.getContentResolver();   
					cursor = resolver.query(uri,
							new String[] { "_id" },
							"vodid = ? and category_type = ? and action_type = ?",
							new String[] { vodid,
									String.valueOf(vodCategoryType),
									String.valueOf(vodActionType) }, null);
					if (null != cursor && (cursor.getCount() > 0)) {
						isExist = true;
					} else {
						isExist = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		Log.e(tag, "checkIsFavByVodId-isExist=" + isExist);
		return isExist;
	}
	
	/**
	 * check is exist this channel in db as a movie (category type 1)
	 * 
	 * @param channel
	 * @return
	 */
	public boolean isMovieFavorite(VodItem channel) {
		// Like isFavorite but ignores action_type and fixes category_type to 1, the category
		// addMovies writes, so a movie row with any action type counts.
		String vodid = "";
		boolean isExist = false;
		if (channel != null && channel.getEpisodes().size() > 0) {
			vodid = channel.getEpisodes().get(0).getLogo();
			if (!TextUtils.isEmpty(vodid)) {
				isExist = false;
				Cursor cursor = null;
				try {
					Uri uri = Uri.parse("content://content.victor.mycontent/user");
	                ContentResolver resolver = context.getContentResolver();   
					cursor = resolver.query(uri,
							new String[] { "_id" },
							"vodid = ? and category_type = ?",
							new String[] { vodid,
									String.valueOf(1)}, null);
					if (null != cursor && (cursor.getCount() > 0)) {
						isExist = true;
					} else {
						isExist = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return isExist;
	}
	
	
	/**
	 * Skips the insert when an item is null or hasSpecialFav finds a row with the same name. The
	 * name goes into the id column, which hasSpecialFav, deleteSpecialFav and getSpecialFavs use
	 * as the item's key.
	 */
	public  void addSpecialFav(ChannelDetail favItem) {
		if(favItem != null && !hasSpecialFav(favItem)) {
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				// Each ChannelDetail field is stored under a special_fav column name as shown;
				// getSpecialFavs reads the same pairs back, so both sides must change together.
				cv.put("id", favItem.getName());
				cv.put("number", favItem.getIcon());
				cv.put("caption", favItem.getImg());
				cv.put("icon_url", favItem.getServer());
				cv.put("num_past_epg_days", favItem.getFilmId());
				cv.put("num_future_epg_days", favItem.getColumnId());
				cv.put("streaming_url", favItem.getChannelId());
				cv.put("tv_category_id", favItem.getType());
				cv.put("pid", favItem.getVodId());
				
				db.insert("special_fav", null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the whole helper, not only this handle, so any later method reopens the
				// database from scratch.
				dbHelper.close();
			}
		}
	}
	
	/**
	 * Matches on the id column, which holds the item's name. A null item leaves the cursor null
	 * and returns false, and a query exception is printed and also gives false.
	 */
	public  boolean hasSpecialFav(ChannelDetail favItem) {
		boolean result = false;
		Cursor cursor = null; 
		try {
			if(favItem != null) {				
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				cursor = db.rawQuery("SELECT * FROM special_fav where id=?", new String[] {favItem.getName()});
			}
			if(null == cursor){
				return false;
			} else{
				result = (cursor.getCount() <= 0 ? false : true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Deletes by name through the id column; the helper is closed afterwards whether or not the
	 * delete succeeds.
	 */
	public  void deleteSpecialFav(ChannelDetail item) {
		if(item != null){
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			try {
				db.delete("special_fav", " id=?", new String[] {item.getName()});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.close();
			}
		}
	}
	
	public  void deleteSpecialFavByPid(String pid) {
		// A null or empty pid deletes nothing, so an empty value can never clear rows through this
		// method.
		if(pid != null && !pid.equals("")){
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			try {
				db.delete("special_fav", " pid=?", new String[] {pid});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.close();
			}
		}
	}
	
	/**
	 * Deletes every special favorite without a condition.
	 */
	public  void clearSpecialFav() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			db.delete("special_fav", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
	}
	
	/**
	 * Returns null when the query throws before the list is created. An empty table yields an
	 * empty list.
	 */
	public  List getSpecialFavs() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<ChannelDetail> favs = null;
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM special_fav", null);
			if(null != cursor){
				favs = new ArrayList<ChannelDetail>();
				while (cursor.moveToNext()) {
					ChannelDetail item = new ChannelDetail();
					item.setName(cursor.getString(cursor.getColumnIndex("id")));
					item.setIcon(cursor.getString(cursor.getColumnIndex("number")));
					item.setImg(cursor.getString(cursor.getColumnIndex("caption")));
					item.setServer(cursor.getString(cursor.getColumnIndex("icon_url")));			
					item.setFilmId(cursor.getString(cursor.getColumnIndex("num_past_epg_days")));			
					item.setColumnId(cursor.getString(cursor.getColumnIndex("num_future_epg_days")));	
					item.setChannelId(cursor.getString(cursor.getColumnIndex("streaming_url")));
					item.setVodId(cursor.getString(cursor.getColumnIndex("pid")));
					item.setType(cursor.getString(cursor.getColumnIndex("tv_category_id")));
					// Duplicate removal relies on ChannelDetail.equals; it is a linear scan, so
					// each row costs a pass over the list built so far.
					if (!favs.contains(item))
						favs.add(item);
				}
				cursor.close();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}	
		return favs;
	}
	
	public  List getSpecialFavsByPid(String pid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<ChannelDetail> favs = null;
		try {
			// Same mapping and duplicate filter as getSpecialFavs, limited to one pid;
			// String.valueOf turns a null pid into the text "null" rather than binding null.
			Cursor cursor = db.rawQuery("SELECT * FROM special_fav where pid=?",
					new String[] { String.valueOf(pid) });
			if(null != cursor){
				favs = new ArrayList<ChannelDetail>();
				while (cursor.moveToNext()) {
					ChannelDetail item = new ChannelDetail();
					item.setName(cursor.getString(cursor.getColumnIndex("id")));
					item.setIcon(cursor.getString(cursor.getColumnIndex("number")));
					item.setImg(cursor.getString(cursor.getColumnIndex("caption")));
					item.setServer(cursor.getString(cursor.getColumnIndex("icon_url")));			
					item.setFilmId(cursor.getString(cursor.getColumnIndex("num_past_epg_days")));			
					item.setColumnId(cursor.getString(cursor.getColumnIndex("num_future_epg_days")));	
					item.setChannelId(cursor.getString(cursor.getColumnIndex("streaming_url")));
					item.setVodId(cursor.getString(cursor.getColumnIndex("pid")));
					item.setType(cursor.getString(cursor.getColumnIndex("tv_category_id")));
					if (!favs.contains(item))
						favs.add(item);
				}
				cursor.close();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}	
		return favs;
	}

	// builds a live item with one or two streams from a row of the live table
	private VodItem cursorToItem(Cursor cursor) {
		// Rebuilds a live item written by insertLives, reversing its column mapping field by
		// field.
		VodItem item = new VodItem();
		
		// The stored channel_id is parsed back into the item's flag, so insertLives must have
		// written a numeric flag or this throws a NumberFormatException.
		item.setFlag(Integer.parseInt(cursor.getString(cursor.getColumnIndex("channel_id"))));
		item.setName(cursor.getString(cursor.getColumnIndex("name")));
		item.setDirector(cursor.getString(cursor.getColumnIndex("icon")));
		item.setActors(cursor.getString(cursor.getColumnIndex("img")));
		item.setArea(cursor.getString(cursor.getColumnIndex("lang")));
		item.setYear(cursor.getString(cursor.getColumnIndex("area")));
		item.setGenre(cursor.getString(cursor.getColumnIndex("year")));
		item.setScore(cursor.getString(cursor.getColumnIndex("type")));
		item.setSummary(cursor.getString(cursor.getColumnIndex("memo")));
		List<StreamInfo> episodes = new ArrayList<StreamInfo>();
		StreamInfo info = new StreamInfo();
		info.setUrl(cursor.getString(cursor.getColumnIndex("linkname1")));
		info.setName(cursor.getString(cursor.getColumnIndex("fileid1")));
		info.setLogo(cursor.getString(cursor.getColumnIndex("vodid1")));
		info.setGroup(cursor.getString(cursor.getColumnIndex("colomid1")));
		info.setEpg(cursor.getString(cursor.getColumnIndex("filmid1")));
		info.setType(cursor.getString(cursor.getColumnIndex("format1")));
		// The first stream's channel number and bitrate are parsed with no null fallback, unlike
		// the second stream's.
		info.setChannelNo(Integer.parseInt(cursor.getString(cursor.getColumnIndex("type1"))));
		info.setBitrate(Integer.parseInt(cursor.getString(cursor.getColumnIndex("servertype1"))));
		info.setReferer(cursor.getString(cursor.getColumnIndex("server1")));
		episodes.add(info);
		// A second stream is added only when linkname2 is non-null, so rows saved from one-episode
		// items come back with a single episode.
		if(cursor.getString(cursor.getColumnIndex("linkname2"))!=null){
			info = new StreamInfo();
			info.setUrl(cursor.getString(cursor.getColumnIndex("linkname2")));
			info.setName(cursor.getString(cursor.getColumnIndex("fileid2")));
			info.setLogo(cursor.getString(cursor.getColumnIndex("vodid2")));
			info.setGroup(cursor.getString(cursor.getColumnIndex("colomid2")));
			info.setEpg(cursor.getString(cursor.getColumnIndex("filmid2")));
			info.setType(cursor.getString(cursor.getColumnIndex("format2")));
			// A missing type2 or servertype2 becomes "0", then 0, so a second stream without these
			// values still loads.
			info.setChannelNo(
					Integer.parseInt(
							cursor.getString(cursor.getColumnIndex("type2"))==null ? "0" : cursor.getString(cursor.getColumnIndex("type2"))));
			info.setBitrate(
					Integer.parseInt(
							cursor.getString(cursor.getColumnIndex("servertype2"))==null ? "0" : cursor.getString(cursor.getColumnIndex("servertype2"))));
			info.setReferer(cursor.getString(cursor.getColumnIndex("server2")));	
			episodes.add(info);
		}
		item.setEpisodes(episodes);
		return item;
	}
	
	/**
	 * Removes every cached live row and closes the helper; insertLives calls it before writing.
	 */
	public  void clearLive() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			String sql = "DELETE FROM live";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
	}
	
	/**
	 * A null list does nothing, while an empty list still clears the table.
	 */
	public  void insertLives(List channels) {
		if(channels!=null){
			// The clear runs and commits outside the insert transaction, so if an insert then
			// throws and the transaction rolls back, the table is left empty rather than holding
			// the old rows.
			clearLive();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			try {	
				for(int i=0;i<channels.size();i++){
					VodItem item=(VodItem) channels.get(i);
					ContentValues values = new ContentValues();
					values.put("category_id", "0");
					// The flag is stored as channel_id and read back as the flag by cursorToItem.
					values.put("channel_id", item.getFlag());
					values.put("name", item.getName());
					values.put("icon", item.getDirector());
					values.put("img", item.getActors());
					values.put("lang", item.getArea());
					values.put("area", item.getYear());
					values.put("year", item.getGenre());
					values.put("type", item.getScore());
					values.put("memo", item.getSummary());
					// Episode 0 is required; an item with no episodes throws here, and the
					// exception rolls back all inserts of this call.
					values.put("linkname1", item.getEpisodes().get(0).getUrl());
					values.put("fileid1", item.getEpisodes().get(0).getName());
					values.put("vodid1", item.getEpisodes().get(0).getLogo());
					values.put("colomid1", item.getEpisodes().get(0).getGroup());
					values.put("filmid1", item.getEpisodes().get(0).getEpg());
					values.put("format1", item.getEpisodes().get(0).getType());
					values.put("type1", item.getEpisodes().get(0).getChannelNo());
					values.put("servertype1", item.getEpisodes().get(0).getBitrate());
					values.put("server1", item.getEpisodes().get(0).getReferer());
					// Second-stream columns are written only when the item has exactly two
					// episodes; with three or more, only the first is kept.
					if (item.getEpisodes().size()==2) {
						values.put("linkname2",item.getEpisodes().get(1).getUrl());
						values.put("fileid2",item.getEpisodes().get(1).getName());
						values.put("vodid2",item.getEpisodes().get(1).getLogo());
						values.put("colomid2",item.getEpisodes().get(1).getGroup());
						values.put("filmid2",item.getEpisodes().get(1).getEpg());
						values.put("format2",item.getEpisodes().get(1).getType());
						values.put("type2",item.getEpisodes().get(1).getChannelNo());
						values.put("servertype2",item.getEpisodes().get(1).getBitrate());
						values.put("server2", item.getEpisodes().get(1).getReferer());
					}
					
					db.insert("live", null, values);
				}
				// Marks the batch for commit only after every item was inserted without an
				// exception.
				db.setTransactionSuccessful();
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Ending the transaction commits it if it was marked successful and rolls it back
				// otherwise.
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Returns null if the query throws before the list is created, otherwise a possibly empty
	 * list.
	 */
	public  List searchLive(String key) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List livelist = null;
		try {
			// Matches names that start with the key, unlike searchFavorites, which matches
			// anywhere in the name. SQLite's LIKE ignores case for ASCII letters by default, so
			// "cn" also finds "CN1".
			Cursor cursor = db.rawQuery("SELECT * FROM live where Name like ?",
					new String[] { key + "%" });
			if(null != cursor){
				livelist = new ArrayList();
				while (cursor.moveToNext()) {
					VodItem item=cursorToItem(cursor);
					// Duplicates are dropped through VodItem.equals, and each check scans the list
					// built so far.
					if(!livelist.contains(item)){
						livelist.add(item);
					}
				}
				cursor.close();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}	
		return livelist;
	}
	
}
