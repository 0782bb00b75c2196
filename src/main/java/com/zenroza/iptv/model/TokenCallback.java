/*
 * Receives the result of a token request; TokenLoader passes null once its attempts run out.
 */
package com.zenroza.iptv.model;

import com.zenroza.iptv.bean.FeedbackInfo;

public interface TokenCallback {
    void onTokenReceived(FeedbackInfo feedbackInfo);
}
