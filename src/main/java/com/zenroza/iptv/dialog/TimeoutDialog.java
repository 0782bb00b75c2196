/*
 * Transparent, full-screen, title-less dialog that dismisses itself after a period without input.
 * show, every key event and every touch event re-arm a single delayed message 0 on a
 * DismissHandler, and dismiss clears it. The default period is 20000 ms, that is 20 seconds.
 */
package com.zenroza.iptv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zenroza.iptv.R;

public class TimeoutDialog extends Dialog {

    /**
     * DismissHandler uses the default Handler constructor, so the dialog must be built on a thread
     * with a Looper, normally the UI thread.
     */
    private Handler timeoutHandler = new DismissHandler(this);
    private long timeoutMillis;

    public TimeoutDialog(Context context) {
        this(context, R.style.transparentDialog, 20000);
    }

    public TimeoutDialog(Context context, long milliseconds) {
        this(context, R.style.transparentDialog, milliseconds);
    }

    public TimeoutDialog(Context context, int theme, long milliseconds) {
        super(context, theme);

        timeoutMillis = milliseconds;

        Window window = getWindow();
        
        window.setBackgroundDrawableResource(R.color.transparent);
        // setDimAmount exists from API 14; onCreate also sets the dim to 0 through the window
        // attributes.
        if (Build.VERSION.SDK_INT >= 14) {
            window.setDimAmount(0.0f);
        }
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.dimAmount = 0.0f;
        getWindow().setAttributes(attributes);
    }
    
    public void show() {
        resetTimer();
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Re-arming before dispatch means any key press, handled or not, restarts the countdown.
        resetTimer();
        return super.dispatchKeyEvent(event);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        resetTimer();
        return super.dispatchTouchEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void dismiss() {
        cancelTimer();
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onStop is called directly after dismissing, so a subclass that overrides it runs that
        // code on every dismiss call.
        onStop();
    }

    protected void resetTimer() {
        // Removing first keeps at most one pending timeout, so the countdown always measures from
        // the latest input.
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendEmptyMessageDelayed(0, timeoutMillis);
    }

    protected void cancelTimer() {
        timeoutHandler.removeMessages(0);
    }

}
