/*
 * Paints the progress bar's spinner as dots at fixed angles on a circle of the bar's radius, each
 * drawn with radius radiusMargin. advance moves a head index around the ring. draw starts at that
 * head and walks backwards through the angles while taking colors in fixed order, so the color
 * pattern rotates one step per advance.
 */
package com.zenroza.iptv.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/* 
 * Called by Yoostar progressBar to actually draw the circular dots
 */
class SpinnerDotsDrawer {       
    private PointF position;
    private int count;
    private int[] angles;
    private int[] colors;
    private int index;
    final YoostarProgressBar bar;    
    private Paint paint;        
     
    public SpinnerDotsDrawer(YoostarProgressBar bar) {
        this.bar = bar;            
        // Twelve positions, 30 degrees apart, covering the full circle. Their count sets count.
        angles = new int[] { 0, 30, 60, 90, 120, 150, 180, -150, -120, -90, -60, -30 };            
        colors = new int[] { 352630013, 134526205, -16468739, -419121923, -771443459, -1123764995, -1476086531, -1828408067, 2114237693, 1761916157, 1409594621, 1057273085 };
        count = angles.length;       
        index = 0;            
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    } 
     
    /**
     * Cycles 0 through 11 and then wraps back to 0.
     */
    public void advance() {
        // Move index to next circle, on the animated circumference
        if (index < count - 1) {
            index++;                
        } else {
            index = 0;                
        }
    }            
   
    public void draw(Canvas canvas) {
        canvas.save();
        // colors[0] always lands on the head. With index 3, colors[0] goes at 90, colors[1] at 60,
        // colors[3] at 0, and colors[4] at -30 after wrapping to 11.
        int colorIndex = index;
        for (int i = 0; i < count; i++) {
            // Using the angles[] and the previously-calculated radius
            position = bar.getPointAt(angles[colorIndex], bar.radius);                
            paint.setColor(colors[i]);
            canvas.drawCircle(position.x, position.y, bar.radiusMargin, paint); 
            if (colorIndex > 0) {
                colorIndex--;
            } else {
                colorIndex = count - 1;
            }
        }            
        canvas.restore();
    }          
}
