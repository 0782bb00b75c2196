/*
 * Handles one step of token loading off the main thread. TokenLoader starts this task with the
 * login URL, and doInBackground posts a form built from the loader's mac and key on a worker
 * thread. The parsed reply comes back to onPostExecute on the main thread. handleResult then
 * either delivers the FeedbackInfo to the loader's callback or calls fetchToken again, so every
 * failure passes back through the loader's attempt counter.
 */
package com.zenroza.iptv.model;

import android.os.AsyncTask;
import android.util.Log;

import com.zenroza.iptv.bean.FeedbackInfo;
import com.zenroza.iptv.util.LoginXmlParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

     class TokenFetchTask extends AsyncTask<String, Void, FeedbackInfo> {


        /**
         * Read for mac, key and logTag when the request is built, and for callback and fetchToken
         * when the result arrives.
         */
        final TokenLoader loader;

        TokenFetchTask(TokenLoader loader) {
            this.loader = loader;
        }

        @Override
        protected FeedbackInfo doInBackground(String... params) {
            return doRequest(params);
        }

        /**
         * params[0] must be the login URL. A new HttpClient is made on each call, and its
         * connection manager is shut down in finally, whatever the outcome.
         */
        protected FeedbackInfo doRequest(String[] params) {
            String loginurl = params[0];
            FeedbackInfo tokenfeedback = null;
            HttpPost httpPost = new HttpPost(loginurl);
            DefaultHttpClient httpclient = new DefaultHttpClient();
            // form parameters of the token request
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("mac", loader.mac));
            // The same MAC value is sent as both mac and sn.
            form.add(new BasicNameValuePair("sn", loader.mac));
            form.add(new BasicNameValuePair("username", ""));
            form.add(new BasicNameValuePair("type", "1"));
            form.add(new BasicNameValuePair("key", loader.key));
            try {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(form, "UTF-8");
                Log.e(loader.logTag, "TokenInfoTask-realMac=" + loader.mac);
                httpPost.setEntity(entity);
                HttpResponse response = httpclient.execute(httpPost);
                // Only an HTTP 200 body is parsed. Any other status or an I/O error returns null,
                // which handleResult retries.
                if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                    String result = EntityUtils.toString(response.getEntity(), "utf-8");
                    tokenfeedback = LoginXmlParser.parseLoginResponse(result);
                }
            } catch (UnsupportedEncodingException e) {
                // Each exception is only printed; tokenfeedback stays null, and that null return
                // leads to a retry.
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return tokenfeedback;
        }

        /**
         * Runs on the main thread, so the callback is invoked there.
         */
        @Override
        protected void onPostExecute(FeedbackInfo tokenFeedBack) {
            handleResult(tokenFeedBack);
        }

        /**
         * Nothing happens when the loader has no callback, so neither a success nor a retry is
         * reported.
         */
        protected void handleResult(FeedbackInfo tokenFeedBack) {
            if (loader.callback != null) {
                if (tokenFeedBack != null) {
                    loader.callback.onTokenReceived(tokenFeedBack);
                } else {
                    // doRequest and parseLoginResponse return null on a failed request or an
                    // unreadable reply, and the token is asked for again.
                    loader.fetchToken(loader.callback);
                }
            }
        }
    }
