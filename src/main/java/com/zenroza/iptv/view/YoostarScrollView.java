/*
 * A horizontal scroll view that reports whether scrolling has stopped at the start, at the end or
 * in between. Each scroll change replaces any pending message 1 with a new one that carries the
 * left offset and is delayed 50 ms. As a result, only the position after a pause in scrolling
 * reaches ScrollViewHandler.
 */
package com.zenroza.iptv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class YoostarScrollView extends HorizontalScrollView{

    private int contentWidth = 0;
    private int viewWidth = 0;
    private ActionCallback positionListener;

    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new ScrollViewHandler(this);
    
    public YoostarScrollView(Context context,AttributeSet attrs){
            super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollHandler.removeMessages(1);
        Message msg = new Message();
        msg.arg1 = l;
        msg.what = 1;
        scrollHandler.sendMessageDelayed(msg, 50);

    }

    final void notifyScrollPosition(final int positon) {
        if (positionListener != null) {
            if (positon == 0) {
                positionListener.onStart();
            } else if (this.contentWidth == this.viewWidth + positon) {
                positionListener.onStop();
            } else {
                positionListener.onSelect();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeContentWidth();
    }

    /**
     * Sums only while contentWidth is zero or less, so after the first measure that finds
     * children, the cached widths stay fixed.
     */
    private void computeContentWidth() {
        if (contentWidth <= 0) {
            for (int i = 0; i < getChildCount(); i++) {
                contentWidth += getChildAt(i).getMeasuredWidth();
            }
            contentWidth += getPaddingLeft() + getPaddingRight();
            viewWidth = getMeasuredWidth();
        }
    }

    public void setOnScrollPositionListner(ActionCallback positionListener) {
        this.positionListener = positionListener;
    }
}
