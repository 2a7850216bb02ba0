package com.melbevik.jxtt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as high as its cells, for the rows of a list.
 */
public class CustomeGridview extends GridView {

    public CustomeGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
