/*
 * Blocking GET helper that calls the callback exactly once, on the calling thread, after the
 * request ends.
 */
package com.zenroza.iptv.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Plain synchronous GET; callers already run on a worker thread. The callback gets the body on
 * HTTP 200, and null on any other status or error.
 */
public class HttpClient {

	public void request(String url, ResultCallback cb) {
		String result = null;
		DefaultHttpClient client = new DefaultHttpClient();
		// Both the connect wait and the read wait are capped at 5000 ms, so a silent host ends in
		// a null result and not a hang.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
		try {
			HttpResponse httpResponse = client.execute(new HttpGet(url));
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			}
		} catch (Exception e) {
			// The error is only printed; result stays null and the callback still runs.
			e.printStackTrace();
		}
		cb.onResult(result);
	}
}
