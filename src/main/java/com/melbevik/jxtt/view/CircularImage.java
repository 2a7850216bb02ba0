/*
 * Clips the ImageView's normal drawing to the largest centred circle and restores the canvas
 * afterwards.
 */
package com.melbevik.jxtt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把任意 Drawable 裁成圆形显示
 */
public class CircularImage extends ImageView {

    private final Path clip = new Path();

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        clip.reset();
        // The radius is half the shorter side: a 200 by 100 view gets a circle of radius 50 at
        // (100, 50).
        clip.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        int count = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
