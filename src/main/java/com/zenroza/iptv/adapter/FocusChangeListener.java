/*
 * Scales a view when it gains or loses focus, loading one of two scale animations through the
 * owning PopTvAdapter's context.
 */
package com.zenroza.iptv.adapter;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenroza.iptv.R;

class FocusChangeListener
  implements View.OnFocusChangeListener
{
  final PopTvAdapter adapter;

  FocusChangeListener(PopTvAdapter adapter)
  {
    this.adapter = adapter;
  }
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    Log.d("dev", "focuschange");

    Animation scaleAnimation;
    if (hasFocus)
    {
      scaleAnimation = AnimationUtils.loadAnimation(this.adapter.context, R.anim.dialog_exit_btn_scale);
    }
    else
    {
      scaleAnimation = AnimationUtils.loadAnimation(this.adapter.context, R.anim.dialog_cancel_btn_scale);
    }
    // Keeps the view at its end scale after the animation finishes instead of snapping back to its
    // original size.
    scaleAnimation.setFillAfter(true);
    v.startAnimation(scaleAnimation);
  }
}
