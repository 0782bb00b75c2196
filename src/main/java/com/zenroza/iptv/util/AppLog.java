/*
 * Static logging helpers that pass tag and message straight to android.util.Log; log and debug
 * behave the same.
 */
package com.zenroza.iptv.util;

import android.util.Log;

/**
 * Thin wrapper on android.util.Log: debug and log write at debug level, info at info level.
 */
public class AppLog {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
