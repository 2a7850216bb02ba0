/*
 * Draws a ring showing work_count as a share of user_count: a clockwise arc from the top in one
 * color for the share, and an arc in a second color for the rest. The attribute constructor
 * creates both paints, and onDraw sets their style. The setters only store the counts, which the
 * next onDraw reads.
 */
package com.melbevik.jxtt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.utils.UiUtil;

public class CircleView extends View {
    private Paint paint;
    private Paint remainderPaint;
    private static final String TAG = CircleView.class.getSimpleName();


    private int user_count;

    public int getUser_count() {
        return user_count;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }

    public int getWork_count() {
        return work_count;
    }

    public void setWork_count(int work_count) {
        this.work_count = work_count;
    }

    private int work_count;

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.colorRound));
        paint.setStrokeWidth(UiUtil.dp2px(6, getContext()));
        remainderPaint = new Paint();
        remainderPaint.setColor(ContextCompat.getColor(context, R.color.bg_focus));
        remainderPaint.setStrokeWidth(UiUtil.dp2px(6, getContext()));
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        remainderPaint.setAntiAlias(true);
        remainderPaint.setStyle(Paint.Style.STROKE);


        // Inset 6dp on every side, the same as the stroke width, so the half of each stroke that
        // lies outside the path stays within the view.
        RectF rect = new RectF(UiUtil.dp2px(6, getContext()), UiUtil.dp2px(6, getContext()), getWidth() - UiUtil.dp2px(6, getContext()), getHeight() - UiUtil.dp2px(6, getContext()));
        int angle;
        // With zero users the angle is 0, so the remainder arc fills the whole ring instead of
        // dividing by zero.
        if (user_count != 0) {
            // Multiplying before the integer division keeps precision: 2 of 3 gives 720 / 3 = 240
            // degrees.
            angle = work_count * 360 / (user_count);
        } else {
            angle = 0;
        }

        Log.e(TAG, angle + "=============" + work_count + "============" + user_count);
        canvas.drawArc(rect, -90, angle, false, paint);
        // Starts where the first arc ends, so the two sweeps add up to 360.
        canvas.drawArc(rect, angle - 90, 360 - angle, false, remainderPaint);
    }
}
