/*
 * Starts GET threads over one shared HttpUtils and returns the id of the thread.
 * startRequestIfChanged skips a URL equal to the last one: calls with a, a and b start two
 * threads, and the second call returns the first thread's id.
 */
package com.zenroza.iptv.util;

import android.os.Handler;

import com.lidroid.xutils.HttpUtils;

public class HttpRequestLauncher {
    static HttpUtils httpUtils = new HttpUtils();
    private static HttpGetThread currentTask;
    static String lastUrl = "";

    public static long startRequest(String url, Handler handler)
    {
        HttpGetThread task = new HttpGetThread(url, handler);
        task.start();
        return task.getId();
    }

    public static long startRequestIfChanged(String url, Handler handler)
    {
        if (!java.util.Objects.equals(url, lastUrl)) {
            lastUrl = url;
            currentTask = new HttpGetThread(url, handler);
            currentTask.start();
        }
        return currentTask.getId();
    }
}
