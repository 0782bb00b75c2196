/*
 * Reads the running app's label, version name, version code and package name from the
 * PackageManager. The string getters return "" when the value is empty or the lookup fails, while
 * getVersionCode turns a failed lookup into a RuntimeException.
 */
package com.zenroza.iptv.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

public class VersionInfo {
	
	public static String getAppName(Context context) {
		String appName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			
			appName = applicationInfo.loadLabel(pm).toString();
			
			if (appName == null || appName.length() <= 0) {
				return "";
			} else {
				return appName;
			}
		} catch (Exception ex) {
			Log.e("VersionInfo", "Exception", ex);
			return "";
		}
	}
	
	public static String getVersionName(Context context) {
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			
			version = packageInfo.versionName;
			
			if (version == null || version.length() <= 0) {
				return "";
			} else {
				return version;
			}
		} catch (Exception ex) {
			Log.e("VersionInfo", "Exception", ex);
			return "";
		}
	}
	
	public static int getVersionCode(Context context){
		String packageName = context.getPackageName();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			// The lookup is for the app's own package, so NameNotFoundException is not expected;
			// if it is raised it is rethrown unchecked.
			return packageInfo.versionCode;
		} catch (NameNotFoundException snfe) {
			throw new RuntimeException("System fault!!!", snfe);
		}
	}
	public static String getPackageName(Context context){
		String pkgName = null;
		try {
			// If getPackageName throws, the exception is swallowed and null is returned.
			pkgName = context.getPackageName();
		} catch (Exception e) {
		}
		return pkgName;
	}
}
