/*
 * Maps message codes to SpecialCountryActivity actions. Code 1 opens guest mode, and codes 2, 3
 * and 4 each show a different error string in errorDialog.
 */
package com.zenroza.iptv;

import android.os.Handler;
import android.os.Message;

class SpecialCountryHandler extends Handler {
    final SpecialCountryActivity activity;
    SpecialCountryHandler(SpecialCountryActivity a) { this.activity = a; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 打开访客模式
                activity.openGuest();
                break;
            case 2:
                // 显示错误信息
                activity.errorDialog.showMessage(activity.getResources().getString(R.string.request_timeout));
                break;
            case 3:
                // 显示错误信息
                activity.errorDialog.showMessage(activity.getResources().getString(R.string.login_exception));
                break;
            case 4:
                // 显示错误信息--登录失败
                activity.errorDialog.showMessage(activity.getResources().getString(R.string.login_failed_details));
                break;
            default:
                break;
        }
        // Placed after the switch, so every message, including codes the switch ignores, ends the
        // loading state.
        activity.stopLoading();
    }
}
