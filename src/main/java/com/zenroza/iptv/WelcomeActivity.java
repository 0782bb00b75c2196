/*
 * Splash screen that shows the app version and then hands off through WelcomeHandler. Without a
 * "start_type" extra it runs the loading animation and sends message 35 after three seconds. With
 * one it sends message 17 at once, with the target in arg1. The activity adds itself to the
 * application's activity list on create and removes itself on destroy.
 */
package com.zenroza.iptv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroza.iptv.update.VersionInfo;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

// 欢迎界面
public class WelcomeActivity extends Activity {
	
	private PopTvApplication app;
	Handler handler = new WelcomeHandler(this);
	private String logTag = "WelcomeActivity";
	private ImageView loadingView;
	private TextView versionText;
	AnimationDrawable loadingAnim;
	private String startType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (PopTvApplication) getApplication();
		app.activityList.add(this);
		
		setContentView(R.layout.welcome_activity);
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);// 友盟统计数据加密
		initViews();
		initData();
		// An intent without extras makes getExtras() return null. The exception is caught and
		// startType stays empty, which selects the splash path.
		try {
			startType = getIntent().getExtras().getString("start_type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(startType)){
			startFromType();
		}else{
			startSplash();
		}
	}
	
	// 绑定布局中所有控件
	private void initViews() {
		loadingView = (ImageView) this.findViewById(R.id.iv_wel_loading);
		versionText = (TextView) this.findViewById(R.id.tv_wel_loading);
		versionText.setText("Version "+VersionInfo.getVersionName(getApplicationContext()));
	}
	
	private void initData() {
		
		Log.d(logTag, "initData()......");
	}
	
	private void startSplash(){
		loadingAnim = (AnimationDrawable) loadingView .getBackground();
		loadingAnim.start();
		Message msg = new Message();
		msg.what = 35;
		handler.sendMessageDelayed(msg, 3000);
	}
	
	private void startFromType() {
		Message msg = new Message();
		msg.what = 17;
		if (!TextUtils.isEmpty(startType)) {
			// "live1" gives arg1 0, "live2" gives 1, "vod" gives 3, and "main" or any other value
			// gives 5.
			if (startType.equals("live1")) {
				msg.arg1 = 0;
			} else if (startType.equals("live2")) {
				msg.arg1 = 1;
			} else if (startType.equals("vod")) {
				msg.arg1 = 3;
			} else if (startType.equals("main")) {
				msg.arg1 = 5;
			}else {
				msg.arg1 = 5;
			}
			handler.sendMessageDelayed(msg, 0);
		}
	}

	@Override
	protected void onResume() {
		// Landscape is requested on every resume before the analytics session resumes.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
		MobclickAgent.onResume(this);//开启友盟统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.activityList.remove(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // The incoming intent goes to startActivity and this instance finishes, so the new intent
        // is not handled by this screen.
        startActivity(intent);
        finish();
	}
}
