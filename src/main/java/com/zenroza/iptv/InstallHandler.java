/*
 * Handles update messages on the Looper of the thread that created it, acting on the BaseActivity
 * it holds. what 258 shows the update dialog, but only while the activity is alive and its update
 * info matches an apk. 259 reposts the activity's updateRunnable five minutes later, and 260 shows
 * a short toast. Other codes do nothing.
 */
package com.zenroza.iptv;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenroza.iptv.update.UpdateDialog;

class InstallHandler extends Handler {
    final BaseActivity activity;
    InstallHandler(BaseActivity a) { this.activity = a; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 258:
                if (activity.alive) {
                    if (activity.matchesApk(activity.updateAppInfo)) {
                        // The dialog is built once and reused, so later shows keep the content,
                        // apk path and md5 from the first build.
                        if (activity.updateDialog == null) {
                            activity.updateDialog = new UpdateDialog(activity,
                                    activity.updateAppInfo.getUpdateContent(),
                                    activity.getUpdateApkPath(), activity.updateAppInfo.getMd5());
                        }
                        activity.updateDialog.show();
                    }
                }
                break;
            case 259:
                postDelayed(activity.updateRunnable,
                        5 * 60 * 1000);// 5分钟后检测
                break;
            case 260:
                Toast.makeText(activity.getApplicationContext(), "开始安装！",
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
