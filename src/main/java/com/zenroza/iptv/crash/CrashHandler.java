/*
 * Lazily made singleton: getInstance captures the current default handler on its first call. On a
 * crash the report is built, turned into XML by DeviceUtils.buildLogXml and sent to the log
 * service before the exception is passed on.
 */
package com.zenroza.iptv.crash;

import android.content.Context;
import android.content.Intent;

import com.zenroza.iptv.LogCollectorService;
import com.zenroza.iptv.util.DeviceUtils;

/**
 * Turns an uncaught exception into a crash log for LogCollectorService ("crash_log" extra), then
 * passes the exception to the handler that was the default before this one.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler previousHandler;

	private CrashHandler(Context context) {
		this.context = context;
		// Read once here, so a default handler installed after this call is not chained.
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static CrashHandler getInstance(Context context) {
		// Not synchronized. The context of the first call is kept for all later calls.
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while reporting is printed and swallowed, so the chaining below still runs.
		try {
			CrashReport report = new CrashReport(context, ex);
			Intent intent = new Intent(context, LogCollectorService.class);
			intent.putExtra("crash_log", DeviceUtils.buildLogXml(report));
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (previousHandler != null) {
			// With no captured handler nothing more is done here.
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
