/*
 * Maps vertical scroll gestures on LiveActivity to volume or brightness changes, choosing the mode
 * once per gesture while the activity's touching flag is set.
 */
package com.zenroza.iptv;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

class LiveGestureListener extends GestureDetector.SimpleOnGestureListener {
	final LiveActivity activity;

	LiveGestureListener(LiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		float start_x = e1.getX();
		float start_y = e1.getY();

		int end_y = (int) e2.getY();
		Display display = activity.getWindowManager().getDefaultDisplay();
		int mScreenWidth = display.getWidth();
		int mScreenHeight = display.getHeight();
		if (activity.touching) {
			// A vertical swipe on the right side adjusts volume, on the left side brightness
			if (Math.abs(distanceX) >= Math.abs(distanceY)) {

			} else {
				if (start_x > mScreenWidth * 3.0 / 5) {
					activity.gestureMode = 2;
				} else if (start_x < mScreenWidth * 2.0 / 5) {
					activity.gestureMode = 3;
				}
			}
			activity.touching = false;
		}

		if (activity.gestureMode == 2) {
			// The amount is the whole drag since the gesture began, as a fraction of screen
			// height: on a 1080-pixel screen, moving from y 800 to 260 passes 0.5, and dragging
			// down gives a negative value.
			activity.adjustVolume((start_y - end_y) / mScreenHeight);
		} else if (activity.gestureMode == 3) {
			activity.adjustBrightness((start_y - end_y) / mScreenHeight);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}
	
}
