/*
 * Drives loading of a VOD column list. A what 200 reply is used only if its theadID equals
 * activity.requestId; it calls requestChannel once on first run and parses the XML on a worker
 * thread, which posts what 110 back. Code 110 sizes the pages, binds the adapter, shows page 0 and
 * reveals the movie layout. Any other code that matches requestId shows a request failure.
 */
package com.zenroza.iptv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class VodListHandler extends Handler {
    final VodActivity activity;
    VodListHandler(VodActivity a) { this.activity = a; }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 110) {
            activity.pageCount = activity.computePageCount(activity.vodList.size());
            activity.initAdapter();
            activity.showGridPage(activity.vodList, 0);
            // 这里需要先执行一下clear.这样才能保证后来添加的页面能够重新布局
            activity.clearPager();
            activity.hideLoading();
            activity.movieLayout.setVisibility(View.VISIBLE);
        } else if (msg.what == 200) {
            // A requestId of -1 rejects every reply, even one whose theadID is -1.
            if (activity.requestId != -1
                    && activity.requestId == msg.getData().getLong("theadID")) {// 确定是最新一次请求
                if (activity.isFirstRun()) {
                    activity.setFirstRun(false);
                    activity.requestChannel();
                }
                Bundle bundle = msg.getData();
                String data = bundle.getString("data");
                Thread thread = new Thread(new VodListRunnable(this, data));
                thread.start();
            }
        } else if (activity.requestId != -1
                && activity.requestId == msg.getData().getLong("theadID")) {// 确定是最新一次请求
            activity.showEmptyText(R.string.address_request_failed);
            activity.hideLoading();
        }
    }
}
