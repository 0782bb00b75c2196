/*
 * Reports which kind of network is connected as a small code, checking Ethernet first, then Wi-Fi,
 * then any active network. The codes live in instance fields, so callers need an instance: 2 for
 * Ethernet, 1 for Wi-Fi, 3 for other and 0 for none.
 */
package com.zenroza.iptv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkUtils {

	private int typeWifi = 1;
	private int typeEthernet = 2;
	private int typeOther = 3;
	/**
	 * 获取当前处于连接状态的网络类型
	 */
	public int getNetworkType(Context context) {
		// The order sets the priority: a device with both Ethernet and Wi-Fi connected reports
		// Ethernet.
		if (isEthernetConnected(context))
			return typeEthernet;
		else if (isWifiConnected(context))
			return typeWifi;
		else if (isNetworkAvailable(context))
			return typeOther;
		else
			return 0;
	}

	private boolean isEthernetConnected(Context context) {
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 网络状态类
			NetworkInfo.State States = cm.getNetworkInfo(
					ConnectivityManager.TYPE_ETHERNET).getState();
			// Any exception, such as a null NetworkInfo on a device with no Ethernet type, is
			// swallowed and leaves the result false.
			if (States != null && States == State.CONNECTED)
				result = true;

		} catch (Exception e) {

		}
		return result;

	}

	private boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 网络状态类
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo counts as not connected.
		if (wifiInfo != null && wifiInfo.getState() == State.CONNECTED) {
			return true;
		}
		return false;
	}

	private boolean isNetworkAvailable(Context context) {
		boolean result = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// With no active network, info is null, the call throws, and the catch leaves the
			// result false.
			if(info.isAvailable())
				result = true;
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

}
