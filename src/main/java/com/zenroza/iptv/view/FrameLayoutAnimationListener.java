/*
 * Reacts to the end of an animation on a YoostarFrameLayout. It reveals and selects the child
 * tagged as background, pads the layout's target image view, and shows the child tagged as tip
 * with a focus state fixed when the listener is built. Start and repeat events are ignored.
 */
package com.zenroza.iptv.view;

import android.view.View;
import android.view.animation.Animation;

class FrameLayoutAnimationListener implements Animation.AnimationListener {
    final YoostarFrameLayout layout;    
    /**
     * Passed to the tip view when the animation ends, so one listener always applies the same
     * focus state.
     */
    private final boolean focused; 
    
    FrameLayoutAnimationListener(YoostarFrameLayout frameLayout, boolean focused) {
        layout = frameLayout;
        this.focused = focused;            
    } 

    public void onAnimationEnd(Animation arg0) {
        // Show the background selector and pad the imageView.
        View bgImageView = layout.findViewWithTag(YoostarFrameLayout.BACKGROUND_TAG);
        if(bgImageView != null) {
            bgImageView.setVisibility(View.VISIBLE);
            bgImageView.setSelected(true);
        }
                
        // The same offsetFactor is used on all four sides, so the image shrinks evenly inside its
        // frame.
        layout.getTargetImageView().setPadding(
            layout.offsetFactor,
            layout.offsetFactor,
            layout.offsetFactor,
            layout.offsetFactor
        );                
        
        ScrollTextView tipTextView = (ScrollTextView) layout.findViewWithTag(YoostarFrameLayout.TIP_TAG);  
        if(tipTextView != null) {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setTextViewFocuse(focused);
        }
    }

    public void onAnimationRepeat(Animation arg0) {}
    public void onAnimationStart(Animation arg0) {}        
}
