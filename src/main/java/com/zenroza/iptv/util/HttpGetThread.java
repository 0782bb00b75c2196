/*
 * A thread whose run only hands a GET for its URL to the shared HttpUtils, passing an
 * HttpResultCallback built from this thread and its id.
 */
package com.zenroza.iptv.util;

import android.os.Handler;

import com.lidroid.xutils.http.client.HttpRequest;

class HttpGetThread extends Thread {
    private String url;
    Handler handler;

    HttpGetThread(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        long id = getId();
        HttpRequestLauncher.httpUtils.send(HttpRequest.HttpMethod.GET, url, new HttpResultCallback(this, id));
    }

}
