/*
 * Turns scroll gestures on the player screen into seeking, volume or brightness changes. While
 * activity.touching is true, the first onScroll picks gestureMode from the dominant axis and, for
 * vertical moves, from the side of the screen where the gesture began. It then clears touching, so
 * that mode stays fixed for the rest of the gesture. Each onScroll applies the current mode, and
 * onDown hides the controls whenever a player exists.
 */
package com.zenroza.iptv;

import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

class PlayGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PlayActivity activity;
    PlayGestureListener(PlayActivity a) { this.activity = a; }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        float x = e1.getX();
        float y = e1.getY();

        int x2 = (int) e2.getRawX();
        int y2 = (int) e2.getY();

        Display display = activity.getWindowManager().getDefaultDisplay();
        int windowWidth = display.getWidth();
        int windowHeight = display.getHeight();


        if (activity.touching) {
            // Ties go to horizontal, so equal absolute dx and dy select mode 1.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                activity.gestureMode = 1;//快进、快退
            } else {
                // A vertical scroll in the middle fifth of the width sets no mode. gestureMode
                // keeps whatever value it already had.
                if (x > windowWidth * 3 / 5.0) {
                    activity.gestureMode = 2;//音量加减
                } else if (x < windowWidth * 2 / 5.0) {
                    activity.gestureMode = 3;//亮度加减
                }
            }

            // Clearing touching locks the chosen mode until touching is set to true again.
            activity.touching = false;
        }

        if (activity.gestureMode == 2) {//音量加减
            // The percent is the total vertical travel since the gesture began over the display
            // height, positive when moving up; e.g. y=900 to y2=540 on a 1080-high display gives
            // 360/1080 ≈ 0.33.
            float percent = (float) (y - y2) / windowHeight;
            activity.adjustVolume(percent);
            Log.d(activity.logTag, "在屏幕的右边滑动。。。。。。。。。");
        } else if (activity.gestureMode == 3) {//亮度加减
            float percent = (float) (y - y2) / windowHeight;
            activity.adjustBrightness(percent);
            Log.d(activity.logTag, "在屏幕的左边滑动。。。。。。。。。");
        } else if (activity.gestureMode == 1) {
            Log.d(activity.logTag, "在x轴上滑动。。。。。。。。。。。");
            // distanceX is the step since the previous onScroll, not the total, and is positive
            // when the finger moves left.
            activity.seekByGesture(distanceX);
        }


        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onDown(MotionEvent e) {

        if (activity.player != null) {//正在播放节目
            activity.toggleControls(false);
        }

        return super.onDown(e);
    }

}
