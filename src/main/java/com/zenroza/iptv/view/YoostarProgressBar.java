/*
 * A spinner view that starts hidden. It hands drawing to a SpinnerDotsDrawer and owns a Handler
 * driven by ProgressHandlerCallback. onLayout caches a centre and a radius, and getPointAt turns a
 * degree angle into a point on a circle around that centre.
 */
package com.zenroza.iptv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class YoostarProgressBar extends View {

    private int width;
    private int height;
    int maxProgress = 100;
    int radius;
    int radiusMargin = 6;
    private double angle;
    private int centerX;
    private int centerY;
    SpinnerDotsDrawer drawer;
    Handler handler;

    public YoostarProgressBar(Context context) {

        this(context, null);
    }

    public YoostarProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YoostarProgressBar(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        drawer = new SpinnerDotsDrawer(this);
        this.handler = new Handler(new ProgressHandlerCallback(this));
        // it is not visible when initialized
        this.setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reads the layout params, not the measured size, so width and height must be exact pixel
        // values. MATCH_PARENT and WRAP_CONTENT are negative constants and would give a negative
        // radius.
        width = this.getLayoutParams().width;
        height = this.getLayoutParams().height;
        // A 100 by 80 view gives a radius of 40 - 6 = 34 and a centre of (50, 40).
        radius = Math.min(width, height) / 2 - radiusMargin;
        centerX = width / 2;
        centerY = height / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawer.draw(canvas);
        super.onDraw(canvas);
    }

    /**
     * Converts degrees to radians, then applies cos and sin around the centre. The radius
     * parameter shadows the field. Because y grows downward, 90 degrees with centre (50, 40) and
     * radius 34 gives (50, 74), straight below the centre.
     */
    final PointF getPointAt(int start, int radius) {
        angle = Math.PI * start / 180;
        float x = (float) (centerX + radius * (Math.cos(angle)));
        float y = (float) (centerY + radius * (Math.sin(angle)));
        return new PointF(x, y);
    }

}
