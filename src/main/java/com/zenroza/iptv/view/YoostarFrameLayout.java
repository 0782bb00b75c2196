/*
 * A frame layout that animates tagged children when it gains focus or is selected. On focus,
 * animateFocus scales the child tagged "target" up by scaleSize around its centre and brings this
 * layout to the front. On loss, it plays a 1-to-1 scale, hides the "background" and "tip" children
 * as configured, and clears the target image's padding. Setters adjust the scale, the duration,
 * the hiding flags, and whether the whole layout scales instead of the target.
 */
package com.zenroza.iptv.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class YoostarFrameLayout extends FrameLayout {

    /**
     * Tags are matched with findViewWithTag, which returns the first match in this layout or its
     * descendants, so each tag should appear only once.
     */
    public static String TARGET_TAG = "target";
    public static String BACKGROUND_TAG = "background";
    public static String TIP_TAG = "tip";
    protected float scaleSize = 1.2f;
    int offsetFactor = 2;
    private int duration = 100;
    protected Context context;

    private boolean hideTipView = true;
    private boolean hideBackground = true;
    private boolean scaleAll = false;

    public YoostarFrameLayout(Context context) {
        this(context, null);
    }

    public YoostarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        Log.d("dev", "selected = " + selected);
        animateFocus(selected);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    // when it has the focus, the view whose tag equals 'target' zooms
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        animateFocus(gainFocus);

    }

    protected void animateFocus(final boolean hasFocus) {

        View targetView = findViewWithTag(TARGET_TAG);

        if (targetView != null) {

            ScaleAnimation scaleAnimation = null;
            if (hasFocus) {
                scaleAnimation = new ScaleAnimation(1, scaleSize, 1,
                        scaleSize,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation
                        .setAnimationListener(new FrameLayoutAnimationListener(
                                this, hasFocus));
            } else {
                // A 1-to-1 scale replaces the held grown animation, which returns the target to
                // its normal size.
                scaleAnimation = new ScaleAnimation(1, 1, 1, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                // hide the background
                View backgroundView = findViewWithTag(BACKGROUND_TAG);
                if (backgroundView != null) {
                    backgroundView.setSelected(hasFocus);
                }
                if (hideBackground && backgroundView != null) {
                    backgroundView.setVisibility(View.GONE);
                }
                // The target, or the inner child also tagged target, must be an ImageView, because
                // getTargetImageView casts it.
                getTargetImageView().setPadding(0, 0, 0, 0);

                // The tip must be a ScrollTextView for this cast. It is shown and unfocused here,
                // then hidden again below when hideTipView is true.
                ScrollTextView s = (ScrollTextView)findViewWithTag(TIP_TAG);
                if(s != null){
                    s.setVisibility(View.VISIBLE);
                    s.setTextViewFocuse(hasFocus);
                }

                // once it loses the focus, hide the tip view
                View tipView = findViewWithTag(TIP_TAG);
                if (tipView != null && hideTipView) {
                    tipView.setVisibility(View.GONE);
                }
            }
            // fillAfter keeps the final scale once the animation ends, so a focused target stays
            // enlarged until the next call.
            scaleAnimation.setDuration(duration);
            scaleAnimation.setFillAfter(true);
            // By default only the target scales, and the layout is raised so the enlarged view
            // draws over its siblings. With scaleAll, the whole layout animates instead and is not
            // raised.
            if (!scaleAll) {
                targetView.startAnimation(scaleAnimation);
                YoostarFrameLayout.this.bringToFront();
            } else {
                startAnimation(scaleAnimation);
            }
        }
    }

    public View getBackgroundView() {
        return findViewWithTag(BACKGROUND_TAG);
    }

    public TextView getTipView() {
        return (TextView) findViewWithTag(TIP_TAG);
    }

    public View getTargetView() {
        return findViewWithTag(TARGET_TAG);
    }

    /**
     * If the target is a ViewGroup, the last direct child also tagged "target" is returned
     * instead, because the loop runs to the end and later matches replace earlier ones.
     */
    public ImageView getTargetImageView() {
        View view = findViewWithTag(TARGET_TAG);
        if (view instanceof ViewGroup) {

            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                if (TARGET_TAG.equals(vg.getChildAt(i).getTag())) {

                    view = vg.getChildAt(i);
                    continue;
                }
            }
        }
        return (ImageView) view;
    }

    public void setScaleSize(float scaleSize) {
        this.scaleSize = scaleSize;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHidebackground(boolean hidebackground) {
        this.hideBackground = hidebackground;

    }

    public void setHideTipView(boolean b) {
        this.hideTipView = b;
    }

    public void setScaleAll(boolean scaleAll){
        this.scaleAll = scaleAll;
    }
}
