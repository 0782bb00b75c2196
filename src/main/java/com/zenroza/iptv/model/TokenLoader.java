package com.zenroza.iptv.model;

public class TokenLoader {
    private int retryCount;
    private String url;
    String key;
    String mac;
    String logTag = "ChannelInfoTask";
    TokenCallback callback;

    public TokenLoader(String loginurl, String m, String k) {
        url = loginurl;
        mac = m;
        key = k;
    }

    /**
     * The counter is never reset, so a loader makes at most five requests. The sixth call reports
     * null to the previously stored callback.
     */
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
