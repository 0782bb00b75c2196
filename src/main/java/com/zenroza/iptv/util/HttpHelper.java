/*
 * Sends a GET through the shared HttpRequestLauncher.httpUtils and reports to a Handler with one
 * Message. Success and failure go through the same send helper, so both replies carry the same
 * keys, and the caller can match a reply to its request by url, mark and position.
 */
package com.zenroza.iptv.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

/**
 * GET for the Special screens. The handler gets what 200 with "data" = body, or what 999 with
 * "error" = message; both carry "url", "mark", "position" and "headers".
 */
public class HttpHelper {

	public static void get(final String url, final Handler handler, final int mark, final int position) {
		HttpRequestLauncher.httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// On success error is null; on failure data is null.
				send(200, responseInfo.result, null);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				send(999, null, msg);
			}

			private void send(int what, String data, String error) {
				Bundle bundle = new Bundle();
				bundle.putString("data", data);
				bundle.putString("error", error);
				bundle.putString("url", url);
				bundle.putInt("mark", mark);
				bundle.putInt("position", position);
				// headers is always an empty map here.
				bundle.putSerializable("headers", new HashMap<String, String>());
				// obtainMessage binds the message to handler, so it is delivered on that handler's
				// thread.
				Message message = handler.obtainMessage(what);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
	}
}
