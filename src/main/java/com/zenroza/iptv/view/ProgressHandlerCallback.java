/*
 * Drives the spinner. Each message advances the dot drawer, requests a redraw and reposts itself
 * delayed by maxProgress milliseconds, so the ticks repeat.
 */
package com.zenroza.iptv.view;

import android.os.Handler;
import android.os.Message;

class ProgressHandlerCallback implements Handler.Callback {
    final YoostarProgressBar progressBar;
    
    ProgressHandlerCallback (YoostarProgressBar bar) {
        progressBar = bar;
    }
    
    public boolean handleMessage(Message msg) {            
        progressBar.drawer.advance();
        progressBar.invalidate();
        progressBar.handler.sendEmptyMessageDelayed(0, progressBar.maxProgress);                          
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }        
}
