/*
 * Acts only on message what 32, which starts GuestActivity without finishing SearchActivity. Every
 * other code is ignored.
 */
package com.zenroza.iptv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
    final SearchActivity activity;
    SearchHandler(SearchActivity a) { this.activity = a; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)// 分支管理
        {
            case 32:
                Intent intent = new Intent(activity, GuestActivity.class);
                activity.startActivity(intent);

                break;
            default:
                break;
        }
    }
}
