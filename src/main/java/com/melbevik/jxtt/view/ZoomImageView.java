/*
 * Shows a picture through two matrices: base fits it centred into the view, and zoom holds the
 * user's scale and pan on top of it. Pinch, double tap and drag change only zoom, through zoomBy
 * or a translate, and then call apply. apply keeps the picture centred or edge to edge and sets
 * base followed by zoom as the image matrix. A new drawable or a new view size refits the picture
 * and drops the zoom.
 */
package com.melbevik.jxtt.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture and zooms it: pinch between 1x and 4x, double tap to 2x and
 * back, drag to move a zoomed picture.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix base = new Matrix();
    /**
     * Applied after base, so its scale is the factor over the fitted size.
     */
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A scale above 1.01 counts as zoomed, leaving a margin for float error. When
                // zoomed, factor 1/scale goes back to 1x; otherwise the factor is 2x, both around
                // the tapped point.
                zoomBy(getScale() > 1.01f ? 1f / getScale() : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > 1.01f) {
                    // Scroll distances are the old position minus the new one, hence the sign
                    // flip. At 1x, apply would re-centre the picture anyway.
                    zoom.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    /** The zoom factor over the fitted picture. */
    public float getScale() {
        float[] v = new float[9];
        zoom.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    public void zoomBy(float factor, float x, float y) {
        float scale = getScale();
        // Clamps the factor so the new scale stays between 1 and 4. At 3x, a factor of 2 becomes
        // 4/3, which lands on 4x; at 1x, a factor of 0.5 becomes 1.
        factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
        zoom.postScale(factor, factor, x, y);
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event, so both detectors keep receiving the rest of the gesture.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Fits the picture into the view, centred, and drops any zoom. */
    private void fit() {
        Drawable d = getDrawable();
        zoom.reset();
        // zoom is already reset at this point. When the view has no size yet, onSizeChanged fits
        // the picture again later.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    /** Keeps a zoomed picture covering the view where it can, then shows it. */
    private void apply() {
        Drawable d = getDrawable();
        Matrix m = new Matrix(base);
        // postConcat applies zoom after base, in view coordinates.
        m.postConcat(zoom);
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(r);
            // A picture narrower than the view is centred. A wider one loses any gap at one edge:
            // with a view 1000 wide and the picture at 100..1600, dx is -100, which moves the left
            // edge to 0.
            float dx = r.width() <= getWidth() ? getWidth() / 2f - r.centerX()
                    : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
            float dy = r.height() <= getHeight() ? getHeight() / 2f - r.centerY()
                    : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
            // The same shift goes into zoom as well, so later gestures start from the corrected
            // position.
            zoom.postTranslate(dx, dy);
            m.postTranslate(dx, dy);
        }
        setImageMatrix(m);
    }
}
