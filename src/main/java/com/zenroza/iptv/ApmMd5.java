/*
 * Declares JNI entry points backed by the four native libraries loaded in the static block, plus
 * instance callbacks with fixed signatures. activeCallBack copies its three strings into static
 * fields of GuestActivity.
 */
package com.zenroza.iptv;

/**
 * 注意，此类模块中名不能随便修改，如需修改，需要修改jni相关代码
 */
public class ApmMd5 {
	public static native void doInit(String key);

	public static native void doActive(String macString, String key2);
	public static native void doDisconnect(int i);
	// 获取登录参数
	private static native void getLoginData(String rlt, String key);

	public static native String getmd(String str);
	public static native String deDes(String str, String key);
	/**
	 * Ignores both arguments and returns 9 for every call.
	 */
	private int loginCallBack(String[] strings, int i) {
		return 9;
	}

	public int activeCallBack(String str, String str2, String str3) {
		GuestActivity.activeCode = str;
		GuestActivity.code = str2;
		GuestActivity.macAddress = str3;
		return 0;
	}

	static {
		System.loadLibrary("apm_encrypt");
		System.loadLibrary("apm_iptv");
		System.loadLibrary("vanilla");
		System.loadLibrary("iptv");
	}
}
