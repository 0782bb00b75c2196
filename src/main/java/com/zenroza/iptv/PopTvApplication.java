/*
 * Sets up process-wide state at app start: an empty list that activities such as PlayActivity add
 * themselves to and remove themselves from, a static self-reference, and CrashHandler as the
 * default handler for uncaught exceptions.
 */
package com.zenroza.iptv;

import android.app.Application;

import com.zenroza.iptv.crash.CrashHandler;

import java.util.ArrayList;
import java.util.List;

public class PopTvApplication extends Application{	
	public static byte[] noticeRequest = new byte[4];
	public static int heartbeatValue = 0;
	public static int playingChannelId = 0;
	private static PopTvApplication instance;
	public List activityList;

	@Override
	public void onCreate() {
		super.onCreate();
		this.activityList = new ArrayList();
		instance = this;
		
		CrashHandler crashHandler = CrashHandler.getInstance(this);
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

}
