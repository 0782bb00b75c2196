/*
 * Callback for the update check that decides what to do with the returned AppInfo. A null result
 * only logs that no new version was found. Otherwise the info is stored on the activity. When an
 * MD5 is present and activity.matchesApk accepts it, message 258 goes to the activity handler
 * instead of a download. In every other case the APK is downloaded only if both url and name are
 * non-empty.
 */
package com.zenroza.iptv;

import android.text.TextUtils;
import android.util.Log;

import com.zenroza.iptv.update.ApkDownloader;
import com.zenroza.iptv.update.AppInfo;
import com.zenroza.iptv.update.UpdateCallback;

class VersionCheckListener implements UpdateCallback{
	
	final BaseActivity activity;
	
	VersionCheckListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onUpdateResult(AppInfo info) {
		if (info != null) {
			activity.updateAppInfo = info;
			if (info != null && !TextUtils.isEmpty(info.getMd5())) {
				if (activity.matchesApk(info)) {
					activity.handler.sendEmptyMessage(258);
				} else {
					if(!TextUtils.isEmpty(info.getUrl()) && !TextUtils.isEmpty(info.getName())){
						ApkDownloader downloader = ApkDownloader.getInstance(info.getUrl(), info.getName(), activity.context);
						downloader.startDownload();
					}
				}
			} else {
				if(!TextUtils.isEmpty(info.getUrl()) && !TextUtils.isEmpty(info.getName())){
					ApkDownloader downloader = ApkDownloader.getInstance(info.getUrl(), info.getName(), activity.context);
					downloader.startDownload();
				}
			}
		} else {
			Log.d(activity.logTag, "-----------not find new version------------");
		}
	}

}
