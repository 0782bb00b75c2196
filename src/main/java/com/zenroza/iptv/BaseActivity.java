/*
 * Base activity that starts an update check when it is created. onCreate records the package name
 * and version code, posts updateRunnable to the handler and registers a receiver for the UPDATEAPP
 * action. onDestroy removes the runnable, clears alive and unregisters that receiver. The
 * listener, handler, receiver and runnable objects are each built with this activity, and the
 * update fields they may share are package-private. The remaining methods are UI and device
 * helpers: a reused progress dialog, toasts, a network check and a platform check.
 */
package com.zenroza.iptv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroza.iptv.update.AppInfo;
import com.zenroza.iptv.update.UpdateCallback;
import com.zenroza.iptv.update.UpdateDialog;
import com.zenroza.iptv.update.VersionInfo;
import com.zenroza.iptv.util.AppLog;
import com.zenroza.iptv.util.Md5Utils;

import java.lang.reflect.Method;

public class BaseActivity extends Activity {
	private ProgressDialog progressDialog = null;
	private TextView titleView;
	public Context context;
	String logTag = "jing";

	boolean alive = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		packageName = VersionInfo.getPackageName(getApplicationContext());
		Log.d("jing","update pkgname="+packageName);
		versionCode = VersionInfo.getVersionCode(getApplicationContext());
		// Removing first means at most one copy of updateRunnable is pending on this handler.
		handler.removeCallbacks(updateRunnable);
		handler.post(updateRunnable);
		registerUpdateReceiver();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void registerUpdateReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zenroza.iptv.BaseActivity.UPDATEAPP");
		// The highest priority, so the receiver sorts first among ordered-broadcast receivers.
		filter.setPriority(Integer.MAX_VALUE);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(this.updateReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler!=null){
			handler.removeCallbacks(updateRunnable);
			alive = false;
		}
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
		// the catch logs it so teardown still finishes.
		try {
            unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DownloadManagerActivity", "注销广播出现异常!");
        }
	}

	String getUpdateApkPath() {
		// updateAppInfo must be set before this runs. A name "foo" gives "<external storage>/foo.apk".
		return (Environment.getExternalStorageDirectory() + "/" + updateAppInfo.getName()+".apk");
	}

	/**
	 * The expected hash comes from the argument, but the file path comes from updateAppInfo. A
	 * null or empty md5 short-circuits to false without reading the file.
	 */
	boolean matchesApk(AppInfo appInfo) {
		return !TextUtils.isEmpty(appInfo.getMd5()) && Md5Utils.verifyFilePathMd5(appInfo.getMd5(), getUpdateApkPath().trim());
	}

	String packageName;
	AppInfo updateAppInfo;

	UpdateCallback updateListener = new VersionCheckListener(this);
	UpdateDialog updateDialog;
	int versionCode;
	Handler handler = new InstallHandler(this);

	private BroadcastReceiver updateReceiver = new BaseActivityReceiver(this);

	Runnable updateRunnable = new UpdateCheckTask(this);

	public void showProgress(int title, int message) {
		showProgress(getString(title), getString(message));
	}

	/**
	 * One dialog is created on the first call and reused; later calls only change its title and
	 * message before showing it again.
	 */
	public void showProgress(String title, String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * Does nothing if no dialog was ever created or it is already hidden.
	 */
	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void setTitle(int resid) {
		// Looked up once and cached, so the content view must already contain a view with id
		// title.
		if (titleView == null)
			titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(resid));
	}

	/**
	 * Non-empty text takes priority over the resource id. For example, showToast(null, -1) shows
	 * nothing, and showToast("", 5) shows resource 5.
	 */
	public void showToast(String text,int resId){
		if(text!=null && !"".equals(text)){
			Toast.makeText(this,text, Toast.LENGTH_SHORT).show();
		}else if(resId>-1){
		
			Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
			
		}
		
	}
	
	public boolean isNetworkAvailable(){
        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which gives false
        // here.
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info != null
                && info.isConnectedOrConnecting())
            return true;
        else
            return false;
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startActivity(intent);
        finish();
    }

	/**
	 * Reads the platform_id system property through reflection on the hidden SystemProperties.get
	 * and returns true if the value contains "hx". Any exception, including a null value, is
	 * caught and leaves false.
	 */
	public boolean isHxPlatform(){
		boolean result = false;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getDeclaredMethod("get", String.class);
			String platform_id = (String) get.invoke(null,"platform_id");
			AppLog.debug("isYoostarPlantform","platform_id = "+platform_id);
			if(platform_id.contains("hx")) {
				result =  true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
