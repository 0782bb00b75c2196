/*
 * Resizes a view's layout params to fit the window's visible display frame under one of four named
 * modes. getAspectRatioMode turns the mode name into a number. applyAspectRatio then measures the
 * display and the view and picks a width and height for that number. The view must be attached and
 * already laid out, because both sizes are read from it.
 */
package com.zenroza.iptv.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class AspectRatioHelper {
	public static int getAspectRatioMode(String ratio) {
		// Any name other than the four listed, such as "2.35:1", falls through to 0, the same as
		// "Normal". A null name throws NullPointerException.
		int mode = 0;
		if (ratio.equals("Normal"))
			mode = 0;
		else if (ratio.equals("4:3"))
			mode = 1;
		else if (ratio.equals("16:9"))
			mode = 2;
		else if (ratio.equals("Full"))
			mode = 3;
		
		return mode;
	}

	public static void applyAspectRatio(Context context, View view, String ratio)
	{
		double displayHeight, displayWidth, viewWidth, viewHeight;
		int mode = getAspectRatioMode(ratio);
		
		// A view with no window has no frame to measure, so nothing changes.
		if (view.getWindowToken() == null)
			return;
		
		Rect outRect = new Rect();

		view.getWindowVisibleDisplayFrame(outRect);
		displayHeight = outRect.bottom - outRect.top;
		displayWidth = outRect.right - outRect.left;
		
		if ((displayHeight <= 0) || (displayWidth <= 0))
			return;
		
		viewWidth = view.getWidth();
		viewHeight = view.getHeight();
		
		// Zero sizes mean the view is not laid out yet, and going on would divide by zero in mode
		// 0.
		if ((viewHeight <= 0) || (viewWidth <= 0))
			return;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		switch (mode) {
		case 0:
			// Keeps the view's own shape: a 1920x1080 display (1.78) against an 800x600 view
			// (1.33) takes the else branch and gives 1440x1080.
			if (displayWidth/displayHeight < viewWidth/viewHeight) {
				lp.width = (int)displayWidth;	
				lp.height = (int)(viewHeight * displayWidth / viewWidth);
			} else {
				lp.height = (int)displayHeight;
				lp.width = (int)(viewWidth * displayHeight / viewHeight);								
			}
			
			view.setLayoutParams(lp);
			break;
		case 1:
			// Example: a 1280x1024 display (1.25) is narrower than 4:3, so the width is 1280 and
			// the height is 960.
			if (displayWidth/displayHeight < 4.0/3) {
				lp.width = (int)displayWidth;	
				lp.height = (int)(3 * displayWidth / 4);
			} else {
				lp.height = (int)displayHeight;
				lp.width = (int)(4 * displayHeight / 3);								
			}
			
			view.setLayoutParams(lp);
			break;
		case 2:
			if (displayWidth/displayHeight < 16.0/9) {
				lp.width = (int)displayWidth;	
				lp.height = (int)(9 * displayWidth / 16);
			} else {
				lp.height = (int)displayHeight;
				lp.width = (int)(16 * displayHeight / 9);								
			}
			
			view.setLayoutParams(lp);
			break;
		case 3:
			lp.width = (int)displayWidth;
			lp.height = (int)displayHeight;
			view.setLayoutParams(lp);
			break;
		default:
			break;
		}
	}	

}
