/*
 * Handles request replies whose bundle carries a "data" string and an int "mark". Code 999, a
 * missing body or a blank body all call onRequestFailed. Otherwise mark 0 requests the package
 * list and saves the isinit preference, and mark 2 hands the body to parsePackages.
 */
package com.zenroza.iptv;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenroza.iptv.util.DeviceUtils;

class SpecialCountryMessageHandler extends Handler {
    final SpecialCountryActivity activity;
    SpecialCountryMessageHandler(SpecialCountryActivity a) { this.activity = a; }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        Bundle bundle = msg.getData();
        String data = bundle.getString("data");
        // mark defaults to -1 when absent, which matches neither branch below, so such a reply is
        // dropped silently.
        int mark = bundle.getInt("mark", -1);

        if (what == 999) {
            activity.onRequestFailed();
        } else if (data == null) {
            activity.onRequestFailed();
        } else if (data.trim().isEmpty()) {
            activity.onRequestFailed();
        } else {
            if (mark == 0) {
                Log.d("hollis", "33333");//第一次显示包列表请求成功后走到这里
                activity.requestPackages();//请求包数据列表
                DeviceUtils.savePreference(activity,"poptv","isinit","ok");
            }

            if (mark == 2) {
                Log.d("hollis", "44444");//第一次显示包列表请求成功以后走到这里
                activity.parsePackages(data);//解析请求的包列表数据
            }
        }
    }
}
