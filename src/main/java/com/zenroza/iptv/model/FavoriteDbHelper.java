/*
 * Creates and upgrades the SQLite file fav.db, which holds three tables. The column names of
 * victor_fav are the public KEY_ constants, while special_fav and live spell their columns as
 * literals. onCreate runs on first open and builds all three tables. onUpgrade just reruns
 * onCreate, and every statement uses CREATE TABLE IF NOT EXISTS, so tables that already exist keep
 * their old columns and only missing tables are added.
 */
package com.zenroza.iptv.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoriteDbHelper extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "fav.db";

	/**
	 * Callers use these constants to name victor_fav columns; the string value is the column name,
	 * so KEY_FVSTYPE is stored as action_type and KEY_FVSNAME as current.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_ICON = "icon";
	public static final String KEY_IMG = "img";
	public static final String KEY_FILMID = "filmid";
	public static final String KEY_COLUMNID = "columnid";
	public static final String KEY_CHANNELID = "channelid";
	public static final String KEY_VODID = "vodid";

	public static final String KEY_SERVER = "server";
	public static final String KEY_LANGUAGE = "language";
	public static final String KEY_AREA = "area";
	public static final String KEY_YEAR = "year";
	public static final String KEY_TYPE = "type";
	public static final String KEY_TIME = "time";
	public static final String KEY_DIRECTOR = "director";
	public static final String KEY_STARRING = "starring";
	public static final String KEY_MEMO = "memo";

	public static final String KEY_CATEGORYTYPE = "category_type";
	public static final String KEY_FVSTYPE = "action_type";
	public static final String KEY_FVSNAME = "current";
	public static final String KEY_LIVETYPE = "live_type";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time a database with a
	 * lower version is opened.
	 */
	private static final int DATABASE_VERSION = 2;


	/**
	 * The name, factory and version arguments are ignored; the helper always opens fav.db at
	 * version 2 with the default cursor factory.
	 */
	public FavoriteDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String sql = "CREATE TABLE IF NOT EXISTS victor_fav (" +
				KEY_ID + " integer primary key autoincrement," +
				KEY_NAME + " text," +
				KEY_ICON + " text," +
				KEY_IMG + " text," +
				KEY_SERVER + " text," +
				KEY_FILMID + " text," +
				KEY_COLUMNID + " text," +
				KEY_CHANNELID + " text," +
				KEY_VODID + " text," +
				KEY_LANGUAGE + " text," +
				KEY_AREA + " text," +
				KEY_YEAR + " text," +
				KEY_TYPE + " text," +
				KEY_TIME + " text," +
				KEY_DIRECTOR + " text," +
				KEY_STARRING + " text," +
				KEY_MEMO + " text," +
				KEY_CATEGORYTYPE + " text," +
				KEY_FVSTYPE + " text," +
				KEY_FVSNAME + " text," +
				KEY_LIVETYPE + " text" +
				")";
		db.execSQL(sql);
		// The two extra tables are built here as well, so a fresh install reaches version 2
		// without going through onUpgrade.
		createSpecialFavTable(db);
		createLiveTable(db);
	}

	private void createSpecialFavTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS special_fav (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"id text," +
				"number text," +
				"caption text," +
				"icon_url text," +
				"num_past_epg_days text," +
				"num_future_epg_days text," +
				"streaming_url text," +
				"tv_category_id text," +
				"pid text" +
				")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		onCreate(db);

			// onCreate has already made the live table just above, so this call finds it present
			// and IF NOT EXISTS turns it into a no-op.
			if (oldVersion <= 1 && newVersion == 2)
			{
				createLiveTable(db);
			}
	}


	private void createLiveTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS live (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"category_id text," +
				"channel_id text," +
				"name text," +
				"icon text," +
				"img text," +
				"lang text," +
				"area text," +
				"year text," +
				"type text," +
				"memo text," +
				"linkname1 text," +
				"fileid1 text," +
				"vodid1 text," +
				"colomid1 text," +
				"filmid1 text," +
				"format1 text," +
				"type1 text," +
				"servertype1 text," +
				"server1 text," +
				"linkname2 text," +
				"fileid2 text," +
				"vodid2 text," +
				"colomid2 text," +
				"filmid2 text," +
				"format2 text," +
				"type2 text," +
				"servertype2 text," +
				"server2 text" +
				")";
		db.execSQL(sql);
	}
}
