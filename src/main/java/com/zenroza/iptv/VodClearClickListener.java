/*
 * Confirm action of the clear dialog. In state 6 it deletes and reloads the (1, 2) records and in
 * state 7 the (1, 1) records. It then always toasts success and dismisses activity.dialog.
 */
package com.zenroza.iptv;

import android.view.View;
import android.widget.Toast;

class VodClearClickListener implements View.OnClickListener {
    final VodActivity activity;
    VodClearClickListener(VodActivity a) { this.activity = a; }

    @Override
    public void onClick(View v) {
        if (activity.state == 6) {// 清空收藏记录
            activity.dataSource.deleteFavorites(1, 2);
            activity.loadVodData(1, 2);
        } else if (activity.state == 7) {// 清空历史记录
            activity.dataSource.deleteFavorites(1, 1);
            activity.loadVodData(1, 1);
        }
        Toast.makeText(activity.getApplicationContext(),
                R.string.clear_success, Toast.LENGTH_SHORT).show();
        activity.dialog.dismiss();
    }
}
