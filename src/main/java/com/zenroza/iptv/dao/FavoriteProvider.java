/*
 * Read-only provider: query runs the caller's projection, selection, arguments and sort straight
 * on one table, and it ignores the uri, so every uri reads the same rows. Insert, update, delete
 * and getType do nothing and return null or 0.
 */
package com.zenroza.iptv.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zenroza.iptv.model.FavoriteDbHelper;

/**
 * Serves content://content.victor.mycontent/user, which FavoriteDao queries: the rows of the
 * victor_fav table.
 */
public class FavoriteProvider extends ContentProvider {
	private FavoriteDbHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Built with null name and factory and version 0; which database it opens is up to
		// FavoriteDbHelper.
		dbHelper = new FavoriteDbHelper(getContext(), null, null, 0);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Grouping and having are null, and the database is opened for reading on each query call.
		return dbHelper.getReadableDatabase().query("victor_fav", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
