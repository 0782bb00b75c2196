/*
 * A TextView that always claims to be unfocused, so any check of isFocused sees it as not focused
 * even while it holds input focus.
 */
package com.zenroza.iptv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MovingTextView extends TextView {

    public MovingTextView(Context context) {
        super(context);
    }

    public MovingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return false;
    }

}
