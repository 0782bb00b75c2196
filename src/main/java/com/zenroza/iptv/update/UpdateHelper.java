/*
 * Checks a server for a newer app version. checkUpdate stores the callback and posts the URL as
 * message 259 to an UpdateHandler on its own HandlerThread, which calls requestUpdate there. The
 * HTTP request, parsing and callback therefore all run on that worker thread, not the caller's,
 * and only a 200 reply reaches the callback, with an AppInfo or null.
 */
package com.zenroza.iptv.update;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHelper {
	private static UpdateHelper instance;
	private String logTag = "UpdateHelper";
	private Handler handler = null;
	private HandlerThread handlerThread = null;
	private UpdateCallback listener;
	/**
	 * Holds the status from the most recent JSON reply; it is not reset between checks.
	 */
	private int statusCode = 1;
	public UpdateHelper() {
		init();
	}

	public static UpdateHelper getInstance() {
		if (instance == null) {
			instance = new UpdateHelper();
		}
		return instance;
	}

	public void init() {
		startWorkerThread();
	}

	public void checkUpdate(String url,UpdateCallback listener) {
		// Because listener is one field, a check started before an earlier one finishes sends both
		// results to the newer callback.
		this.listener = listener;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("url", url);
		Message msg = handler.obtainMessage(259, map);
		handler.sendMessage(msg);
	}

	/**
	 * Runs from the constructor so the handler exists before any checkUpdate posts to it.
	 */
	private void startWorkerThread() {
		handlerThread = new HandlerThread("UpdateTask");
		handlerThread.start();
		handler = new UpdateHandler(this, handlerThread.getLooper());
	}

	final void requestUpdate(String serverUrl) {

		AppInfo appInfo = null;
		HttpGet httpRequest = new HttpGet(serverUrl);
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
		client.getParams().setParameter(CoreProtocolPNames.HTTP_ELEMENT_CHARSET, HTTP.UTF_8);
		// Both connect and read give up after 5000 ms; a timeout surfaces as an IOException.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
		try {
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				String result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				// A JSON object (it carries the status field) is read as JSON, anything else as XML
				if (result.trim().startsWith("{")) {
					// Any status other than 1 leaves appInfo null, so the callback gets null; a
					// reply without status throws JSONException and no callback is made.
					statusCode = Integer.parseInt(new JSONObject(result).get("status").toString().trim());
					if (statusCode == 1) {
						appInfo = AppInfoParser.parseJson(result);
					}
				}else {
					appInfo = AppInfoParser.parseXml(result);
				}
				
				// Not reached for non-200 replies or when an exception is thrown, so those checks
				// end without any callback.
				listener.onUpdateResult(appInfo);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Releases this request's client; a new client is built on every check.
			client.getConnectionManager().shutdown();
		}
	}
}
