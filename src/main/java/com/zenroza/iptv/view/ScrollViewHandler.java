/*
 * Handler bound to one YoostarScrollView.
 */
package com.zenroza.iptv.view;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards scroll-position messages to the scroll view
 */
class ScrollViewHandler extends Handler {
    final YoostarScrollView scrollView;
    
    ScrollViewHandler(YoostarScrollView view) {
        scrollView = view;
    }

    public void handleMessage(Message msg) {
        // Only what 1 is acted on, with arg1 as the position. Any other message is dropped.
        if (msg.what == 1) {
            scrollView.notifyScrollPosition(msg.arg1);
        }
    }
}
