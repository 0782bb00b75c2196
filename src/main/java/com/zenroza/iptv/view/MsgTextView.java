/*
 * A TextView that always answers isFocused with true, so marquee scrolling and other behaviour
 * driven by isFocused run even when focus is elsewhere.
 */
package com.zenroza.iptv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MsgTextView extends TextView {

    public MsgTextView(Context context) {
        super(context);
    }

    public MsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
