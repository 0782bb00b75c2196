/*
 * One blocking POST per call, made with a new DefaultHttpClient: the body goes out as a UTF-8
 * string entity. Network and protocol errors propagate to the caller as exceptions.
 */
package com.zenroza.iptv.device;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import java.net.HttpURLConnection;

/**
 * Posts an (encrypted) feedback or crash payload as the request body; true on HTTP 200.
 */
public class LogUploader {

	public static boolean upload(String target, String body) throws Exception {
		HttpPost httpPost = new HttpPost(target);
		httpPost.setEntity(new StringEntity(body, "UTF-8"));
		HttpResponse response = new DefaultHttpClient().execute(httpPost);
		// Only 200 counts: 201 or 204 also return false.
		return response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK;
	}
}
