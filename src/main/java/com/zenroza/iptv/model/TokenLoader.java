/*
 * Counts token attempts and starts a TokenFetchTask for each one. The first five fetchToken calls
 * launch a request; every later call hands null to the stored callback instead, since retryCount
 * never resets.
 */
package com.zenroza.iptv.model;

public class TokenLoader {
    private int retryCount;
    private String url;
    String key;
    String mac;
    String logTag = "ChannelInfoTask";
    TokenCallback callback;

    public TokenLoader(String url, String mac, String key) {
        this.url = url;
        this.mac = mac;
        this.key = key;
    }

    public void fetchToken(TokenCallback callback) {
        retryCount++;
        if (retryCount > 5) {
            this.callback.onTokenReceived(null);
        } else {
            this.callback = callback;
            new TokenFetchTask(this).execute(url);
        }
    }
}
