/*
 * Connects the HTTP library's callback to an HttpGetThread. Each outcome posts exactly one message
 * to thread.handler, tagged with the id given at construction, so the receiver can tell which
 * request answered.
 */
package com.zenroza.iptv.util;

import android.os.Bundle;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Posts an HttpGetThread's result to its handler: what 200 with "data" (the body) and "theadID"
 * on success; what 0 with "theadID" only on failure.
 */
class HttpResultCallback extends RequestCallBack<String> {
	private final HttpGetThread thread;
	private final long threadId;

	HttpResultCallback(HttpGetThread thread, long threadId) {
		this.thread = thread;
		this.threadId = threadId;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Message msg = thread.handler.obtainMessage(200);
		Bundle bundle = new Bundle();
		bundle.putString("data", responseInfo.result);
		// Both branches use the key "theadID", so the receiver must read that exact key.
		bundle.putLong("theadID", threadId);
		msg.setData(bundle);
		thread.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A failure carries no error text and no data key, only the id.
		Message message = thread.handler.obtainMessage(0);
		Bundle bundle = new Bundle();
		bundle.putLong("theadID", threadId);
		message.setData(bundle);
		thread.handler.sendMessage(message);
	}
}
