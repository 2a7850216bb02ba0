/*
 * Draws an arc whose sweep is the share of progress in the maximum; each setProgress call stores
 * the value and asks for a redraw.
 */
package com.melbevik.jxtt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melbevik.jxtt.utils.UiUtil;

/**
 * A ring around the record button that fills clockwise from the top as progress goes from 0 to
 * the maximum.
 */
public class CircleSeekBar extends View {
    private Paint paint;
    private int maxProgress = 100;
    private int progress;

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF4081"));
        // A 5 dp stroke, converted to pixels for the screen's density.
        paint.setStrokeWidth(UiUtil.dp2px(5, context));
    }

    public void setMaxProgress(int maxProgress) {
        // Asks for no redraw, so a new maximum shows only at the next draw.
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting the rectangle by half the stroke width
        // keeps the whole ring inside the view.
        float inset = paint.getStrokeWidth() / 2;
        RectF rect = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        // Angle -90 is twelve o'clock. Progress 30 of 120 gives a 90 degree sweep, a quarter ring,
        // and useCenter false draws no wedge to the centre.
        canvas.drawArc(rect, -90, 360f * progress / maxProgress, false, paint);
    }
}
