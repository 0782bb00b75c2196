/*
 * Receives the result of an update check: the parsed AppInfo, or null when nothing usable came
 * back.
 */
package com.zenroza.iptv.update;

public interface UpdateCallback {
	void onUpdateResult(AppInfo appInfo);
}
